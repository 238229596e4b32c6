/*
 * Builds a protocol screen with a title bar, an agreement view and a login button, all tinted by
 * an optional theme color from ProtocolConfig. A login click shows a lazily built dialog, then
 * forwards the click to a bottom view taken from a tagged ManagerCreator. That bottom view asks
 * back through a listener whether the protocol is agreed; if not, a centered toast appears and the
 * dialog is dismissed again. The dialog is also dismissed on resume and on destroy.
 */
package norratra

import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.usercenter.common.i.ManagerCreator
import com.usercenter.common.utils.ContextUtils
import com.usercenter.common.view.TitleLayout

class ProtocolFragment : Fragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var protocolView: ProtocolView
    /**
     * Built on first access, using the activity attached at that moment.
     */
    private val protocolDialog: ProtocolDialog by lazy {
        ProtocolDialog(activity)
    }
    /**
     * Stays null unless a creator with the matching tag is found in onCreateView, so every use
     * goes through a safe call.
     */
    private var bottomView: BottomView? = null;

    private fun dismissDialog() {
        if (protocolDialog != null) {
            protocolDialog.dismiss()
        }
    }

    private fun finishActivity(view: View) {
        activity.finish()
    }

    private fun showDialog(activity: Activity) {
        // Avoids opening a dialog window over an activity that is already closing.
        if (activity.isFinishing) {
            return
        }
        protocolDialog.show()
    }

    // Returns true when the protocol has not been accepted yet (after showing a hint)
    private fun checkProtocolNotAgreed(): Boolean {
        if (!protocolView.isAgreed) {
            val inactiveToast: Toast = Toast.makeText(
                    ContextUtils.getPluginAppContext(), StringRes.f, Toast.LENGTH_SHORT)
            inactiveToast.setGravity(Gravity.CENTER, 0, 0)
            inactiveToast.show()
            dismissDialog()
            return true
        }
        return false
    }

    override fun onClick(view: View) {
        if (view.id == IdRes.k) {
            val activity: Activity = getActivity()
            // Order matters: the dialog shows first, and the bottom view's handling may check
            // agreement, which dismisses that same dialog when not agreed.
            showDialog(activity)
            bottomView?.onClick(view)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(LayoutRes.f, container, false)
        protocolView = ProtocolView(activity, rootView.findViewById(IdRes.e))

        val titleLayout: TitleLayout = rootView.findViewById(IdRes.n) as TitleLayout
        // The icon click finishes the hosting activity.
        titleLayout.c(IconRes.a, { view -> finishActivity(view) })
        val title = ProtocolConfig.getTitle()
        titleLayout.d(Color.WHITE, title)
        val themeColor = ProtocolConfig.getThemeColor()
        // A null color keeps the layout's default colors; a string parseColor cannot read makes it
        // throw.
        if (themeColor != null) {
            if (activity != null && activity.window != null) {
                activity.window.statusBarColor = Color.parseColor(themeColor)
            }
            titleLayout.setBackgroundColor(Color.parseColor(themeColor))
        }
        val loginButton: Button = rootView.findViewById(IdRes.k) as Button
        loginButton.setOnClickListener(this)
        if (themeColor != null) {
            val bgDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // A radius far larger than any normal button height rounds both ends fully into a
                // pill shape.
                cornerRadius = 1000f
                setColor(Color.parseColor(themeColor))
            }
            loginButton.background = bgDrawable
        }

        val protocolAgreeListener: BottomView.ProtocolAgreeListener =
                object : BottomView.ProtocolAgreeListener {
                    override fun isAgreed(): Boolean {
                        // Negated so true means agreed; calling it still shows the toast and
                        // dismisses the dialog when not agreed.
                        return !this@ProtocolFragment.checkProtocolNotAgreed()
                    }
                }

        var protocolCreators: List<ManagerCreator> = ProtocolConfig.getCreators()
        for (protocolCreator in protocolCreators) {
            // If several creators carry this tag, each one replaces the previous bottom view and
            // the last one is kept.
            if (protocolCreator.tag == "wx") {
                bottomView = protocolCreator.createBottomView();
                bottomView?.let {
                    bottomView?.setActivity(getActivity())
                    bottomView?.setProtocolAgreeListener(protocolAgreeListener)
                }
            }
        }
        return rootView
    }

    override fun onDestroy() {
        // Closes a still-showing dialog before the fragment goes away.
        dismissDialog()
        super.onDestroy()
    }

    override fun onResume() {
        dismissDialog()
        super.onResume()
    }
}
