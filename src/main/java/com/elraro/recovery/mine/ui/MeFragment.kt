/*
 * Shows the user's profile page: avatar, display name, membership state and a fixed list of
 * settings and info rows. onCreateView inflates the binding, then onViewCreated wires the views,
 * registers for account changes, observes the membership LiveData and fills the header from the
 * current user. Account changes and membership updates each re-run their rendering method, so the
 * same views are rewritten whenever that state changes. Header clicks go through onClick, which
 * decides by view id, while list taps are routed by each row's title resource.
 */
package com.elraro.recovery.mine.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.LiveData
import norratra.AppContextProvider
import com.bumptech.glide.load.resource.bitmap.CircleCrop as AvatarTransform
import norratra.CarouselAdapter
import norratra.DeviceUtils
import norratra.ImageOptions
import norratra.MeItem
import norratra.R
import norratra.StatsReporter
import norratra.ToastUtils
import com.bumptech.glide.Glide
import com.elraro.common.webview.WebViewActivity
import com.elraro.recovery.mine.databinding.FragmentHomeMeBinding
import com.qihoo360.crazyidiom.base.fragment.BaseFragment
import com.qihoo360.crazyidiom.common.interfaces.IMineService
import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.usercenter.UserAccountManager
import com.usercenter.common.i.LoginCallBack
import com.usercenter.common.model.User

class MeFragment : BaseFragment(), LoginCallBack, View.OnClickListener,
    CarouselAdapter.OnItemClickListener {

    /**
     * Each service is resolved through its provider only on first access, so nothing is looked up
     * until the observer setup, a click or a setting save needs it.
     */
    private val vipService: IVipService by lazy { VipServiceProvider() }
    private val mineService: IMineService by lazy { MineServiceProvider() }
    private val numberAuthService: INumberAuthService by lazy { NumberAuthServiceProvider() }

    /**
     * Set in onCreateView; the views below are found in onViewCreated, so none of these may be
     * touched before those two calls.
     */
    private lateinit var binding: FragmentHomeMeBinding
    private lateinit var headImg: ImageView
    private lateinit var nameTv: TextView
    private lateinit var listview: ListView
    private lateinit var meAdapter: CarouselAdapter
    /**
     * Builds a fresh list on each call; onItemClick indexes it by adapter position, so this order
     * must match the list handed to the adapter.
     */
    private fun getMeList() : List<MeItem> {
        return listOf(
            MeItem(R.drawable.ic_me_speech, R.string.speech_setting, -1, subtitle = getString(R.string.speech_setting_desc)),
            MeItem(R.drawable.ic_me_item, R.string.feedback, -1),
            MeItem(R.drawable.ic_me_item, R.string.mine_issue, -1),
            MeItem(R.drawable.ic_me_item, R.string.about, -1, -1, "当前版本"),
            MeItem(R.drawable.ic_me_item, R.string.user_agreement, -1),
            MeItem(R.drawable.ic_me_item, R.string.privacy_policy, -1),
            MeItem(R.drawable.ic_me_item, R.string.logout, -1),
            MeItem(R.drawable.ic_me_item, R.string.logoff, -1),
        )
    }

    /**
     * The level label is hidden first and shown again only when no usable name is found, so a
     * logged-out user and a user with neither nickname nor mobile both see it.
     */
    private fun initUserInfo(user: User?) {
        StatsReporter.report("init", "userInfo")
        binding.levelText.visibility = View.GONE
        if (user == null) {
            nameTv.text = getString(R.string.not_logged_in)
            Glide.with(AppContextProvider.getAppContext()).load(R.drawable.default_avatar).apply(ImageOptions.transformOf(AvatarTransform())).into(headImg)
            binding.levelText.visibility = View.VISIBLE
        } else {
            // A WeChat avatar wins over the account avatar; if the chosen value is null or empty,
            // the default drawable is loaded instead.
            val headUrl: String? = user.weChatInfo?.headImageUrl ?: user.avatars

            if (!TextUtils.isEmpty(headUrl)) {
                Glide.with(AppContextProvider.getAppContext()).load(headUrl).apply(ImageOptions.transformOf(AvatarTransform())).into(headImg)
            } else {
                Glide.with(AppContextProvider.getAppContext()).load(R.drawable.default_avatar).apply(ImageOptions.transformOf(AvatarTransform())).into(headImg)
            }

            // The displayed name falls back from nickname, to the prefixed mobile number, to the
            // not-logged-in text.
            if (!TextUtils.isEmpty(user.nickName)) {
                nameTv.text = user.nickName
            } else if (!TextUtils.isEmpty(user.mobileInfo?.mobile)) {
                // Only the digits after the seventh are shown
                nameTv.text = getString(R.string.mobile_user_prefix) + user.mobileInfo?.mobile?.substring(7)
            } else {
                nameTv.text = getString(R.string.not_logged_in)
                binding.levelText.visibility = View.VISIBLE
            }

            // WeChat is checked first, so a user with both infos reports only the WeChat login; a
            // user with neither sends no login event.
            if (user.weChatInfo != null) {
                StatsReporter.report("init", "login_wx")
            } else if (user.mobileInfo != null) {
                StatsReporter.report("init", "login_phone")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the parameter; attachToRoot is false
        // because the returned root is attached by the fragment manager.
        binding = FragmentHomeMeBinding.inflate(layoutInflater, container, false)

        StatsReporter.report("show", "page")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listview = view.findViewById(R.id.home_me_listview)
        meAdapter = CarouselAdapter(this.requireContext(), getMeList())
        listview.adapter = meAdapter

        nameTv = view.findViewById(R.id.home_me_nickname)
        // Name, avatar and the binding views below all share this fragment's onClick.
        nameTv.setOnClickListener(this)

        headImg = view.findViewById(R.id.home_me_icon)
        headImg.setOnClickListener(this)

        meAdapter.setOnItemClickListener(this)

        binding.itemText1.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)
        binding.headerLayout.setOnClickListener(this)
        binding.itemLayout2.setOnClickListener(this)

        // Lets onUserDataChanged refresh the header on account changes; removed again in
        // onDestroy.
        UserAccountManager.addLoginCallBack(this)

        val vipLiveData: LiveData<Boolean> = vipService.getVipLiveData()
        // Bound to the view lifecycle, so updates stop when the view is destroyed and start again
        // with the next view.
        vipLiveData.observe(viewLifecycleOwner) { isVip ->
            vipChange(isVip)
        }

        // Renders the current account state right away instead of waiting for a change callback.
        initUserInfo(UserAccountManager.getUser())
    }

    /**
     * Title and URL go under the keys WebViewActivity supplies; the agreement and privacy rows
     * pass an empty title.
     */
    private fun jumpToWebViewActivity(url: String, title: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.getTitleKey(), title)
        intent.putExtra(WebViewActivity.getUrlKey(), url)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun vipChange(vip: Boolean) {
        if (vip) {
            if (vipService.isVip()) {
                binding.itemText1.visibility = View.GONE
                binding.itemText2.text = "终身会员有效"
                binding.itemText2.visibility = View.VISIBLE
            } else if (TextUtils.isEmpty(vipService.getVipChannel())) {
                binding.itemText1.visibility = View.VISIBLE
                binding.itemText2.visibility = View.GONE
                binding.itemText2.text = ""
            } else {
                binding.itemText1.visibility = View.VISIBLE
                binding.itemText2.text = "有效期至:${vipService.getVipChannel()}"
                binding.itemText2.visibility = View.VISIBLE
            }
            binding.itemText1.text = resources.getString(R.string.vip_button_member)
            binding.footerText1.text = resources.getString(R.string.vip_status_member)
        } else {
            binding.itemText1.visibility = View.VISIBLE
            binding.itemText1.text = resources.getString(R.string.vip_button_normal)
            binding.itemText2.visibility = View.GONE
            binding.footerText1.text = resources.getString(R.string.vip_status_normal)
        }
    }

    /**
     * Checks run in order: membership views, back button, then any other click counts as a login
     * tap. Only a logged-out user starts number auth, so tapping the name or avatar while logged
     * in just reports an event.
     */
    override fun onClick(view: View?) {
        if (view != null && (view.id == R.id.vip_entry || view.id == R.id.vip_banner)) {
            StatsReporter.report("click", "vip")
            vipService.openVipPage(requireActivity(), "me_banner")
        } else if (view != null && view.id == R.id.back_button) {
            activity?.finish()
        } else if (UserAccountManager.isLogin()) {
            StatsReporter.report("click", "login_done")
        } else {
            StatsReporter.report("click", "login")
            numberAuthService.startAuth(requireActivity())
        }
    }

    /**
     * A null user renders the logged-out header.
     */
    override fun onUserDataChanged(user: User?) {
        initUserInfo(user)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserAccountManager.removeCallBack(this)
    }

    override fun onItemClick(position: Int, view: View) {
        // Maps the tapped position back to its row by title resource, so a row added to getMeList
        // needs a branch here or taps on it do nothing.
        when (getMeList()[position].titleRes) {
            R.string.speech_setting -> {
                // Toggles the row's switch view and saves the new selected state under speech_cfg;
                // a row view without that switch saves nothing.
                val iv_notify = view.findViewById<View>(R.id.item_switch)
                if (iv_notify != null) {
                    iv_notify.isSelected = !iv_notify.isSelected
                    mineService.saveSetting("speech_cfg", iv_notify.isSelected)
                }
            }
            R.string.feedback -> {
                StatsReporter.report("click", "feedback")
                val findFeedbackUrl: String = DeviceUtils.getFeedbackUrl()
                jumpToWebViewActivity(findFeedbackUrl, "问题反馈")
            }
            R.string.mine_issue -> {
                StatsReporter.report("click", "mine_issue")
                startActivity(Intent(requireActivity(), IssueActivity::class.java))
            }
            R.string.about -> {
                ToastUtils.show(activity, getString(R.string.about_message))
                StatsReporter.report("click", "about")
            }
            R.string.user_agreement -> {
                StatsReporter.report("click", "user_agreement")
                val findAgreementUrl: String = DeviceUtils.getUserAgreementUrl()
                jumpToWebViewActivity(findAgreementUrl, "")
            }
            R.string.privacy_policy -> {
                StatsReporter.report("click", "privacy_agreement")
                val findPrivacyPolicyUrl: String = DeviceUtils.getPrivacyPolicyUrl()
                jumpToWebViewActivity(findPrivacyPolicyUrl, "")
            }
            R.string.logout -> {
                StatsReporter.report("click", "logout")
                mineService.openLogin(activity)
            }
            R.string.logoff -> {
                StatsReporter.report("click", "logoff")
                mineService.logout(activity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        StatsReporter.report("show", "onResume")
    }
}
