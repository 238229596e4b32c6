/*
 * Shows a phone-binding form with a phone input, an SMS code input linked to that phone input, a
 * submit button and close and back controls. onCreateView must run before any click, since it sets
 * the lateinit views that submitBind reads. Submitting checks the phone and code, shows a loading
 * dialog and calls PhoneBindManager.bindPhone with this fragment as the SignCallBack. The success
 * callback hides the dialog and finishes the host activity, while fail only hides the dialog so
 * the user can retry.
 */
package norratra

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.usercenter.common.i.SignCallBack
import com.usercenter.common.utils.ContextUtils
import com.usercenter.common.view.PhoneInputView
import com.usercenter.common.view.PhoneMessageView
import com.usercenter.common.view.TitleLayout

class PhoneBindFragment : Fragment(), View.OnClickListener, SignCallBack {
    private lateinit var rootView : View
    private lateinit var phoneInputView: PhoneInputView
    private lateinit var phoneMessageView: PhoneMessageView
    // 加载框
    private val loadingDialog: ProtocolDialog by lazy {
        ProtocolDialog(activity)
    }

    /**
     * 隐藏loading
     */
    private fun hideLoading() {
        loadingDialog.dismiss()
    }
    /**
     * 显示
     */
    private fun showLoading(activity: Activity) {
        // Showing a dialog on a finishing activity is skipped; hideLoading may still dismiss a
        // dialog that was never shown.
        if (activity.isFinishing) return
        loadingDialog.show()
    }

    private fun submitBind() {
        val phone = phoneInputView.getText()
        // Only the length is checked, not the characters: an empty entry gets its own message, any
        // length other than 11 (for example 10) gets the format message.
        if (phone.length != 11) {
            if (phone.isEmpty()) {
                ToastUtils.show(ContextUtils.getPluginAppContext(), "请输入手机号", Toast.LENGTH_LONG)
            } else {
                ToastUtils.show(ContextUtils.getPluginAppContext(), "手机号格式错误", Toast.LENGTH_LONG)
            }
            return
        }
        val code = phoneMessageView.getText()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(ContextUtils.getPluginAppContext(), "请输入验证码", Toast.LENGTH_LONG)
            return
        }
        val activity = activity
        showLoading(activity)
        // TextUtils.isEmpty already returned for a null code, so this check only narrows the type
        // for the call.
        if (code != null) {
            PhoneBindManager.bindPhone(phone, code, this)
        }
    }

    override fun success() {
        hideLoading()
        activity.finish()
    }

    override fun fail() {
        hideLoading()
    }

    override fun onClick(view: View) {
        // Submit sends the form; every other view registered here, the close view and the title
        // back button, finishes the activity.
        if (view.id == IdRes.submit_button) {
            submitBind()
        } else {
            activity.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(LayoutRes.fragment_bind_phone, container, false)

        val titleLayout = rootView.findViewById<TitleLayout>(IdRes.pwd_title_layout)
        titleLayout.setBackClick(this)
        titleLayout.setTitle("绑定手机号")
        rootView.findViewById<View>(IdRes.close_view).setOnClickListener(this)
        phoneInputView = rootView.findViewById(IdRes.fragment_sms_phone_input)
        phoneMessageView = rootView.findViewById(IdRes.fragment_sms_message_input)
        phoneMessageView.setPhoneInputView(phoneInputView)
        rootView.findViewById<Button>(IdRes.submit_button).setOnClickListener(this)
        return rootView
    }
}
