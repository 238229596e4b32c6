/*
 * Shows the membership purchase page. It loads plan config from VipApiClient, lists the plans in a
 * horizontal RecyclerView and drives payment through IPayService. Selecting a plan in
 * VipTypeAdapter calls refreshOtherUi, which updates the price, the discount and the allowed
 * pay-type radio buttons. A pay click runs pay, then the startPay callback, then payCallback on an
 * IO coroutine, which records stats and calls oderDetermineProcess; that method switches to the
 * main thread for afterPay. Companion fields hold process-wide state: the dialog quotas, the
 * countdown start, and isGoToLogin, which onResume reads after the bind-account login.
 */
package com.elraro.vip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import norratra.ApiCall
import norratra.ApiCallback
import norratra.FeatureGate
import norratra.ClickUtils as ClickUtil
import norratra.ContextProvider
import norratra.CriticalStat
import norratra.LoadingDialog
import norratra.LogUtil
import norratra.MainHandler
import norratra.DisplayUtils as PixelUtil
import norratra.PreOrderData
import norratra.R
import norratra.SharedPrefHelper
import norratra.StatUtil
import norratra.ToastUtil
import norratra.UrlConfig
import norratra.VipApi as VipApiClient
import norratra.VipBackDialog
import norratra.VipConfigData
import norratra.VipConfigResponse
import norratra.VipPrivilege as VipDescItem
import norratra.VipStatusNotifier
import norratra.VipPlan as VipTypeBean

import com.elraro.vip.adapter.VipDCPageAdapter
import com.elraro.vip.adapter.VipDescAdapter
import com.elraro.vip.adapter.VipTopBannerPageAdapter
import com.elraro.vip.adapter.VipTypeAdapter
import com.elraro.vip.dialog.CouponDialog
import com.qihoo360.crazyidiom.base.fragment.BaseFragment
import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService
import com.qihoo360.crazyidiom.common.interfaces.IPayService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.qihoo360.widget.view.autoscroll.AutoScrollViewPager
import com.qihoo360.widget.view.indicator.IndicatorView
import com.qihoo360.widget.view.indicator.PagerSlidingTab
import com.usercenter.UserAccountManager
import com.usercenter.common.i.LoginCallBack
import com.usercenter.common.model.User

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.Response

class VipPayFragment : BaseFragment(), View.OnClickListener, LoginCallBack {

    /**
     * Companion fields live for the whole process, so the quotas and the countdown carry over
     * between fragment instances. onViewCreated resets the quotas only when the page is opened
     * with VIP_FUNCTION "app_entry".
     */
    companion object {
        /**
         * How many more times doActivityFinish may schedule CouponDialog.
         */
        private var LEFT_COUPON_DIALOG_COUNT = 1
        /**
         * How many more times doBack may show the retention dialog instead of leaving.
         */
        @JvmField
        var LEFT_BACK_DIALOG_COUNT = 2
        /**
         * Countdown window of 30 minutes: 1000 × 30 × 60 = 1,800,000 ms.
         */
        @JvmField
        var REMAIN_TIME = 1000L * 30 * 60
        /**
         * Start of the current countdown window. It is taken when the class loads and is moved
         * forward by dcTimeTask each time the window runs out.
         */
        @JvmField
        var LAST_TIME = SystemClock.elapsedRealtime()
        /**
         * Set by showBindDialog before the login screen opens. The next onResume of any instance
         * clears it, announces the VIP change and finishes the activity.
         */
        @JvmField
        var isGoToLogin = false
    }

    /**
     * Services are resolved through the Router providers on first use, not when the fragment is
     * created.
     */
    private val mNumberAuthService: INumberAuthService by lazy(NumberAuthServiceProvider)
    private val payService: IPayService? by lazy(PayServiceProvider)
    private val vipService: IVipService? by lazy(VipServiceProvider)
    /**
     * Login callbacks registered by pay, kept here so onDestroy can unregister them from
     * UserAccountManager.
     */
    private val loginCallBackList: MutableList<LoginCallBack> = arrayListOf()
    private lateinit var rbWx: RadioButton
    private lateinit var rbAli: RadioButton
    private lateinit var ivTopBanner: AutoScrollViewPager
    private lateinit var rvVipList: RecyclerView
    private lateinit var vpDCView: ViewPager
    private var rvAdapter: VipTypeAdapter? = null
    private var vipConfigData: VipConfigData? = null
    private lateinit var ivTopIndicator: IndicatorView
    private lateinit var btnBack: View
    private lateinit var tvDcountTime: TextView
    private lateinit var tvDcountMoney: TextView
    private lateinit var tvDcountLayout: View
    private lateinit var btnPay: TextView
    private lateinit var tvPayDc: TextView
    /**
     * True from startPay until payCallback or onResume runs; while it is set, pay shows a toast
     * instead of creating a second order.
     */
    private var isPaying = false
    /**
     * Created on the first retention prompt and reused after that.
     */
    private var backDialog: VipBackDialog? = null
    private var fromFunction: String? = null
    internal var progressDialog: Dialog? = null
    /**
     * Self-reposting one-second ticker for the discount countdown. It removes any queued copy of
     * itself before reposting, so only one tick is ever pending. Example: 1,795,000 ms after
     * LAST_TIME, remaining is 5,000 ms and the label shows 00:05. Once remaining reaches zero,
     * LAST_TIME is reset, so the next tick shows about 29:59.
     */
    private val dcTimeTask = object : Runnable {
        override fun run() {
            val remainTime = REMAIN_TIME - (SystemClock.elapsedRealtime() - LAST_TIME)
            MainHandler.remove(this)
            if (remainTime > 0) {
                tvDcountTime.text = millToDuration(remainTime)
            } else {
                LAST_TIME = SystemClock.elapsedRealtime()
            }
            MainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Stat event id from PageEventIdProvider, fetched once on first use.
     */
    private val vipPageEventID: String by lazy(PageEventIdProvider)

    /**
     * Evaluated once, on first use, so the page keeps this label for its whole life, even after a
     * purchase changes VIP state.
     */
    private val vipPageField: String by lazy {
        if (vipService?.isVip() == true) {
            "vip_renew"
        } else {
            "vip"
        }
    }

    private fun getUserToken(): String? = UserAccountManager.getUser()?.token

    /**
     * Splits the milliseconds into whole hours, minutes and seconds and prints only mm:ss. For
     * example, 125,000 ms gives 0 h, 2 min and 5 s, shown as "02:05". Because the hours are
     * subtracted, 3,725,000 ms also prints "02:05".
     */
    private fun millToDuration(times: Long): String {
        val time = times.toDuration(DurationUnit.MILLISECONDS)
        val hours = time.inWholeHours
        val minutes = time.inWholeMinutes
            .minus(hours.times(60L))
        val seconds = time.inWholeSeconds
            .minus(hours.times(3600L))
            .minus(minutes.times(60L))
        return String.format("%02d:%02d", minutes, seconds)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_vip_pay, null, false)

    /**
     * Unregisters every login callback this instance added, stops the countdown and closes its
     * dialogs so that none of them outlive the fragment.
     */
    override fun onDestroy() {
        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment onDestroy, $this " + getActivity())
        }
        for (c in loginCallBackList) {
            UserAccountManager.removeCallBack(c)
        }
        loginCallBackList.clear()
        MainHandler.remove(dcTimeTask)
        UserAccountManager.removeCallBack(this)
        backDialog?.dismiss()
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * Binds the views, sets up the plan list and the description pages, wires the clicks, then
     * requests the plan config. The page content stays empty until onResponse delivers non-null
     * config.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserAccountManager.addLoginCallBack(this)
        // fromFunction is passed on to every payment and stat call made from this page.
        fromFunction = activity?.intent?.getStringExtra("VIP_FUNCTION")
        rbWx = view.findViewById(R.id.rb_wx)
        rbAli = view.findViewById(R.id.rb_ali)
        rvVipList = view.findViewById(R.id.rv_vip_type)
        vpDCView = view.findViewById(R.id.vp_desc_comment)
        ivTopBanner = view.findViewById(R.id.vp_top)
        ivTopIndicator = view.findViewById(R.id.vp_top_indicator)
        btnBack = view.findViewById(R.id.vip_charge_title_back)
        tvDcountTime = view.findViewById(R.id.red_packet_desc_view)
        tvDcountMoney = view.findViewById(R.id.red_packet_number_view)
        tvDcountLayout = view.findViewById(R.id.red_packet_container)
        btnPay = view.findViewById(R.id.vip_charge_bottom_price)
        tvPayDc = view.findViewById(R.id.vip_charge_bottom_desc)
        rvVipList.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        // The adapter's selection callback logs the chosen plan type and refreshes the price,
        // discount and pay-type views.
        rvAdapter = VipTypeAdapter(
            getActivity(), null
        ) { vipConfigBean: VipTypeBean? ->
            StatUtil.onEvent(
                vipPageEventID,
                "click", "vip_type_" + vipConfigBean?.vipType().toString(), null
            )
            refreshOtherUi()
        }
        rvVipList.adapter = rvAdapter
        // Apps in the market list get the variant without the text-to-speech feature and without
        // the third banner.
        if (FeatureGate.check(ContextProvider.appContext)) {
            initViewPagerNoTextToAudio()
        } else {
            initViewPager()
        }

        rbWx.setOnClickListener(this)
        rbAli.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        view.findViewById<View>(R.id.vip_charge_bottom_pay).setOnClickListener(this)

        // getUserToken needs a user to exist; without one it returns null and pay stops early.
        if (!UserAccountManager.isUserInfoExist()) {
            UserAccountManager.loginByVisitor()
        }

        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment onViewCreated, $this " + getActivity())
        }
        // Requests the config with the current token, which may be null. A null response body
        // leaves vipConfigData null, and refreshPageUi then returns without changing anything.
        VipApiClient.getService().getVipConfig(getUserToken()).enqueue(object : ApiCallback<VipConfigResponse> {
            override fun onFailure(call: ApiCall<VipConfigResponse>, t: Throwable) {
                ToastUtil.showRes(
                    ContextProvider.getContext(),
                    R.string.vip_config_load_failed
                )
            }

            override fun onResponse(call: ApiCall<VipConfigResponse>, response: Response<VipConfigResponse>) {
                vipConfigData = response.body()?.configData()
                refreshPageUi()
            }
        })
        // Opening the page from app_entry restores both quotas to their starting values.
        if (fromFunction == "app_entry") {
            LEFT_BACK_DIALOG_COUNT = 2
            LEFT_COUPON_DIALOG_COUNT = 1
        }

        StatUtil.onEvent(
            vipPageEventID,
            "show", vipPageField, null
        )
    }

    override fun onResume() {
        super.onResume()
        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment onResume, $this " + getActivity())
        }
        // Returning from the payment screen dismisses the loader and clears isPaying, so a new
        // order is allowed even if no result callback has arrived.
        progressDialog?.dismiss()
        isPaying = false
        // Set by showBindDialog; coming back from the login screen ends the page after announcing
        // the VIP change.
        if (isGoToLogin) {
            isGoToLogin = false
            VipStatusNotifier.notifyVipChanged()
            activity?.finish()
        }
    }

    /**
     * Used when a purchase succeeds for a user who is not logged in. It prompts account binding,
     * opens the login screen and flags onResume to finish the page afterwards.
     */
    private fun showBindDialog() {
        val activity = activity ?: return
        ToastUtil.showText(ContextProvider.getContext(), ContextProvider.getString(R.string.vip_bind_account_tip), Toast.LENGTH_LONG)
        mNumberAuthService.startAuth(activity)
        isGoToLogin = true
    }

    /**
     * Finishes the host activity. For a non-VIP user, while the coupon quota lasts, it first
     * schedules CouponDialog 300 ms later. The coupon needs loaded config, so none is offered
     * before the config arrives.
     */
    private fun doActivityFinish() {
        val activity = activity
        if (activity != null) {
            val vipConfigData = vipConfigData
            if (vipConfigData != null && vipService?.isVip() == false && LEFT_COUPON_DIALOG_COUNT > 0) {
                LEFT_COUPON_DIALOG_COUNT--
                MainHandler.postDelayed({ CouponDialog.start(activity, vipConfigData.dialogInfo) }, 300L)
            }
            activity.finish()
        }
    }

    /**
     * While the back quota lasts and the user is not a paid user, shows VipBackDialog for the
     * adapter's retain item instead of leaving; otherwise it goes to doActivityFinish. Example:
     * with the quota at 2, two back presses across page openings can show the dialog, and the
     * third finishes directly.
     */
    fun doBack() {
        val activity = activity
        if (activity != null) {
            val info = rvAdapter?.getSelectedItem()
            if (info != null && vipService?.isVipActive() == false && LEFT_BACK_DIALOG_COUNT > 0) {
                LEFT_BACK_DIALOG_COUNT--
                if (backDialog == null) {
                    backDialog = VipBackDialog(activity)
                }
                backDialog?.let { dialog ->
                    dialog.setVipType(info)
                    // The dialog's own radio buttons follow the same pay-type limits as the page.
                    dialog.setOnRefreshPayType { rbWx: RadioButton, rbAli: RadioButton ->
                        refreshPayTypeUi(
                            info,
                            rbWx,
                            rbAli
                        )
                    }
                    dialog.setOnCloseClick {
                        StatUtil.onEvent(
                            vipPageEventID,
                            "click", "tip_close", null
                        )
                        doActivityFinish()
                    }
                    dialog.setOnPayClick {
                        StatUtil.onEvent(vipPageEventID, "click", "tip_pay", null)
                        // Price is priceCents / 100.0, so 1990 becomes 19.9.
                        pay(dialog.payType(), info.vipType(), info.priceCents() / 100.0, fromFunction)
                    }
                    // Close and dismiss both call doActivityFinish, so it can run twice. Because
                    // the coupon quota is decremented before showing, a quota of 1 still shows the
                    // coupon only once.
                    dialog.setOnDismissListener { doActivityFinish() }
                    dialog.show()
                    StatUtil.onEvent(vipPageEventID, "show", "hold_tip", null)
                }
            } else {
                doActivityFinish()
            }
        }
    }

    /**
     * Sends the pay-result event with the order ids, status and page. By default it then clears
     * the order data that pay cached, so that data is kept only until the result arrives.
     */
    private fun payBackStat(
        payReferer: String?,
        currentPage: String?,
        fromFunction: String?,
        payType: Int,
        vipType: Int, payPrice: Double, orderData: PreOrderData?, status: String?, removeCache: Boolean = true
    ) {
        StatUtil.onEventAttrs(
            payReferer,
            getPayStatAttr(fromFunction, payType, vipType, payPrice).apply {
                this?.put("prepay_id", orderData?.preOrderBean?.prepayId)
                this?.put("sn", orderData?.preOrderBean?.sn)
                this?.put("action", "return")
                this?.put("type", "pay_return")
                this?.put("status", status)
                this?.put("curpage", currentPage)
            }
        )
        if (removeCache) {
            SharedPrefHelper.put("SP_PAY_STAT_PRE_ORDER_DATA", "")
            SharedPrefHelper.put("SP_STAT_ORDER_DATA", "")
        }
    }

    /**
     * Adds the status and page to map and sends it; a null map is passed through to StatUtil as
     * null.
     */
    private fun onPayStatusEvent(
        payReferer: String?,
        currentPage: String?,
        status: String?,
        map: MutableMap<String, String?>? = null
    ) {
        StatUtil.onEventAttrs(payReferer, map.apply {
            this?.put("status", status)
            this?.put("curpage", currentPage)
        })
    }

    /**
     * Shared stat attributes. payType 1 is labelled pay_wechat and every other value pay_ali.
     */
    private fun getPayStatAttr(fromFunction: String?, payType: Int, vipType: Int, payPrice: Double) = mutableMapOf(
        "pay_type" to if (payType == 1) "pay_wechat" else "pay_ali",
        "vip_type" to vipType.toString(),
        "price_pay" to payPrice.toString(),
        "function" to fromFunction
    )

    /**
     * Starts a purchase. If the user is not logged in and SP_KEY_AD_IS_JUMP_PLAY is 1, it
     * registers a callback that calls pay again once login succeeds, opens the login screen and
     * stops. A null token ends the call silently. Otherwise it shows the loader, caches the order
     * JSON, reports the click and calls startPay.
     */
    private fun pay(payType: Int, vipType: Int, payPrice: Double, fromFunction: String?) {
        if (!UserAccountManager.isLogin()
            && SharedPrefHelper.get("SP_KEY_AD_IS_JUMP_PLAY", 0) as Int == 1
        ) {
            val c = object : LoginCallBack {
                override fun onUserDataChanged(user: User?) {
                    if (UserAccountManager.isLogin()) {
                        UserAccountManager.removeCallBack(this)
                        loginCallBackList.remove(this)
                        pay(payType, vipType, payPrice, fromFunction)
                    }
                }
            }
            loginCallBackList.add(c)
            UserAccountManager.addLoginCallBack(c)
            mNumberAuthService.startAuth(requireActivity())
            return
        }
        val token = getUserToken()
        if (token == null) return
        val activity = getActivity()
        if (activity != null) {
            if (isPaying) {
                ToastUtil.showText(
                    ContextProvider.getContext(),
                    ContextProvider.getString(R.string.vip_paying_tip),
                    Toast.LENGTH_LONG
                )
            } else {
                if (progressDialog == null) {
                    progressDialog = LoadingDialog(activity)
                }
                progressDialog?.show()
                val jsonObject = JSONObject()
                jsonObject.put("pay_type", payType)
                jsonObject.put("vip_type", vipType)
                jsonObject.put("price", payPrice)
                jsonObject.put("function", fromFunction)
                jsonObject.put("event_id", vipPageEventID)
                jsonObject.put("curpage", vipPageField)
                // Kept until payBackStat clears it with removeCache true.
                SharedPrefHelper.put("SP_STAT_ORDER_DATA", jsonObject.toString())
                if (LogUtil.isDebug()) {
                    LogUtil.d("VipPayFragment", "VipPayFragment pay, $activity $jsonObject")
                }
                //上报用户行为操作统计

                val attr = getPayStatAttr(fromFunction, payType, vipType, payPrice).apply {
                    this?.put("action", "click")
                    this?.put("type", "do_pay")
                }
                // Status is empty for the click event; the result event fills it in later.
                onPayStatusEvent(vipPageEventID, vipPageField, "", attr)

                payService?.launchPay(
                    activity,
                    vipType,
                    payType,
                    payType,
                    null,
                    token,
                    UrlConfig.getPayReturnUrl(),
                    payPrice,
                    false
                ) { codeMessage: String, success: Boolean, data: PreOrderData? ->
                    GlobalScope.launch(Dispatchers.IO) {
                        // payCallback is a suspend function, so result handling runs in a
                        // GlobalScope coroutine on the IO dispatcher rather than on the thread of
                        // the startPay callback.
                        payCallback(
                            success,
                            codeMessage,
                            data,
                            fromFunction,
                            payType,
                            vipType,
                            payPrice
                        )
                    }
                }
                // Set after startPay returns; cleared again in payCallback and onResume.
                isPaying = true
            }
        }
    }

    /**
     * Runs on the IO dispatcher. It tells the pay service the flow has finished, reports the
     * critical and pay-return stats, settles the order through oderDetermineProcess, then allows
     * new payments.
     */
    internal suspend fun payCallback(
        success: Boolean,
        msg: String?,
        payData: PreOrderData?,
        fromFunction: String?,
        payType: Int,
        vipType: Int,
        payPrice: Double
    ) {
        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment payCallback, " + getActivity() + " " + success)
        }
        payService?.refreshPayState()
        criticalReport(success, fromFunction, payType, vipType, payPrice)

        payBackStat(vipPageEventID, vipPageField, fromFunction, payType, vipType, payPrice, payData, msg)
        oderDetermineProcess(success, payData, fromFunction, vipType, payPrice)
        isPaying = false
    }

    /**
     * 关键路径上数据统计报表
     */
    private fun criticalReport(
        success: Boolean,
        fromFunction: String?,
        payType: Int,
        vipType: Int,
        payPrice: Double
    ) {
        // Only successful payments are reported. fromFunction is split on '#': "home#scan" gives
        // pr_sub_fun_from home and pr_sub_scan_from scan, while a value without '#' sets only the
        // first key.
        if (success) {
            val statMap: MutableMap<String, String?> = mutableMapOf()
            statMap["pr_sub_pay_t"] = payType.toString()
            statMap["pr_sub_pay_it"] = vipType.toString()
            statMap["pr_sub_price"] = payPrice.toString()
            fromFunction?.split("#")?.apply {
                statMap["pr_sub_fun_from"] = this[0]
                if (this.size > 1) {
                    statMap["pr_sub_scan_from"] = this[1]
                }
            }
            CriticalStat.getInstance().report(
                40003,
                statMap
            )
        }
    }

    /**
     * Shows the loader on the main thread. On success it queries the order, using vipType as the
     * request id, then runs afterPay on the main thread. The loader is dismissed in every case, so
     * on failure it is shown and dismissed with nothing in between.
     */
    private suspend fun oderDetermineProcess(
        success: Boolean,
        payData: PreOrderData?,
        fromFunction: String?,
        vipType: Int,
        payPrice: Double
    ) {
        withContext(Dispatchers.Main) { progressDialog?.show() }
        if (success) {
            val token = getUserToken()
            // In debug builds a missing order or token throws. Otherwise the query is skipped and
            // afterPay still runs.
            if (payData == null || token == null) {
                if (LogUtil.isDebug()) {
                    throw RuntimeException("oderDetermineProcess preOrderData is null or token is null")
                }
            } else {
                val reqId = vipType.toString()
                payService?.fetchOrderState(
                    token, reqId, payPrice, payData, fromFunction, mutableMapOf(), true, true
                )
            }
            withContext(Dispatchers.Main) {
                afterPay()
            }
        }
        withContext(Dispatchers.Main) { progressDialog?.dismiss() }
    }

    /**
     * Refreshes VIP info. It then either asks a logged-out user to bind an account or announces
     * the change and finishes the page.
     */
    internal fun afterPay() {
        vipService?.refreshVip()

        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment afterPay, " + getActivity())
        }
        if (!UserAccountManager.isLogin()) {
            showBindDialog()
        } else {
            VipStatusNotifier.notifyVipChanged()
            activity?.finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPageUi() {
        // Called when the config arrives. Removing dcTimeTask and then posting it with no delay
        // keeps a single countdown chain and updates the label at once.
        val vipConfigData = vipConfigData ?: return
        rvAdapter?.setData(vipConfigData.priceList, null)
        refreshOtherUi()
        MainHandler.remove(dcTimeTask)
        MainHandler.postDelayed(dcTimeTask, 0L)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshOtherUi() {
        // Nothing is updated until the adapter has a selected plan. The discount label and the
        // red-packet block show only for a positive discountMoney; at 0 both are hidden.
        val info: VipTypeBean = rvAdapter?.getSelectedItem() ?: return
        btnPay.text = "立即开通 ¥" + info.priceText()
        val dMoney = info.discountMoney()
        tvPayDc.text = "已减¥" + dMoney + "元"
        tvPayDc.visibility = if (dMoney > 0) View.VISIBLE else View.GONE
        tvDcountLayout.visibility = if (dMoney > 0) View.VISIBLE else View.GONE
        tvDcountMoney.text = "" + dMoney
        refreshPayTypeUi(info, rbWx, rbAli)
    }

    /**
     * payTypeLimit 1 allows only rbWx and 2 allows only rbAli. Any other value shows both, checks
     * rbWx, then sets rbAli checked when defaultPayType() is 2. This is also applied to the back
     * dialog's buttons.
     */
    private fun refreshPayTypeUi(info: VipTypeBean, rbWx: RadioButton, rbAli: RadioButton) {
        when (info.payTypeLimit()) {
            1 -> {
                rbWx.visibility = View.VISIBLE
                rbAli.visibility = View.GONE
                rbWx.isChecked = true
            }

            2 -> {
                rbWx.visibility = View.GONE
                rbAli.visibility = View.VISIBLE
                rbAli.isChecked = true
            }

            else -> {
                rbWx.visibility = View.VISIBLE
                rbAli.visibility = View.VISIBLE
                rbWx.isChecked = true
                rbAli.isChecked = info.defaultPayType() == 2
            }
        }
    }

    /**
     * Full description setup: five banners with an indicator, plus a two-page pager of vertical
     * lists, features first and then user comments. The tab strip is styled when the layout has
     * pst_dc.
     */
    @SuppressLint("SelectableText")
    private fun initViewPager() {
        val array = listOf(
            R.mipmap.vip_banner_1,
            R.mipmap.vip_banner_2,
            R.mipmap.vip_banner_3,
            R.mipmap.vip_banner_4,
            R.mipmap.vip_banner_5
        )
        ivTopBanner.adapter = VipTopBannerPageAdapter(getActivity(), array)
        ivTopIndicator.setViewPager(ivTopBanner)
        val dataDC1: List<VipDescItem> = listOf(
            VipDescItem(R.drawable.ic_vip_realtime_asr,"实时语音转文字","实时转换，适用于笔记、会议等场景，提升学习办公效率"),
            VipDescItem(R.drawable.ic_vip_file_to_text,"音视频文件转文字","提起音、视频文件中的文字，可复制、编辑和校对"),
            VipDescItem(R.drawable.ic_vip_text_to_speech,"文字转语音","将文字合成语音，支持多种发音、方言和外语，可编辑语速、音调等"),
            VipDescItem(R.drawable.ic_vip_audio_tool,"音频工具","支持音频合并，音频剪辑，音频分割，音频编辑等"),
            VipDescItem(R.drawable.ic_vip_voice_translate,"语音翻译","直接翻译外语语音，支持多种外语及同声传译，强烈推荐")
        )
        val dataDC2: List<VipDescItem> = listOf(
            VipDescItem(R.drawable.ic_vip_comment_avatar_1,"130****0001","会议纪要，音频整理，老板发言都可以一键整理成文稿！可以说是办公必备了"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_2,"130****0002","用这个记录课堂笔记，之后直接编辑、复制就可以，简单实用！"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_3,"130****0003","我是记者，用这个软件就可以将语音转文字，回去整理编辑，方便多了。"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_4,"130****0004","翻译功能很好用，出国旅游使用语音翻译，沟通顺畅多了，对我帮助很大！"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_5,"130****0005","对于听障视障人士来说很好用，可以将语音文字相互转换，对交流方便不少！")
        )
        // Pages are built only while the fragment is attached to an activity. Each RecyclerView
        // gets its own vertical layout manager and adapter.
        activity?.let { context ->
            val recyclerView1 = RecyclerView(context)
            val recyclerView2 = RecyclerView(context)
            val viewList = listOf(recyclerView1, recyclerView2)
            viewList[0].isNestedScrollingEnabled = true
            viewList[0].layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            viewList[0].adapter = VipDescAdapter(context, dataDC1)
            viewList[0].overScrollMode = View.OVER_SCROLL_NEVER
            viewList[1].isNestedScrollingEnabled = true
            viewList[1].layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            viewList[1].adapter = VipDescAdapter(context, dataDC2)
            viewList[1].overScrollMode = View.OVER_SCROLL_NEVER
            vpDCView.adapter = VipDCPageAdapter(context, viewList)

            // The tab strip is optional; when pst_dc is missing, the pager is left without tabs.
            view?.let { dcView: View ->
                dcView.findViewById<PagerSlidingTab?>(R.id.pst_dc)?.apply {
                    setUnderlineHeight(0)
                    setIndicatorColor(0xFFFF462D.toInt())
                    setIndicatorHeight(PixelUtil.dp2px(context, 4f))
                    setIndicatorWidth(PixelUtil.dp2px(context, 40f))
                    setSelectedTabTextColor(0xFF000000.toInt())
                    setTextColor(0xFF959595.toInt())
                    setTabMarginLeftRight(0)
                    setTextSize(PixelUtil.dp2px(context, 12f))
                    setSelectedTabTextSize(PixelUtil.dp2px(context, 16f))
                    setShouldExpand(true)
                }?.setViewPager(vpDCView)
            }
        }
    }

    /**
     * Same layout as initViewPager but without the third banner and the text-to-speech feature,
     * and with four comments instead of five.
     */
    private fun initViewPagerNoTextToAudio() {
        val array = listOf(
            R.mipmap.vip_banner_1,
            R.mipmap.vip_banner_2,
            R.mipmap.vip_banner_4,
            R.mipmap.vip_banner_5
        )
        ivTopBanner.adapter = VipTopBannerPageAdapter(getActivity(), array)
        ivTopIndicator.setViewPager(ivTopBanner)
        val dataDC1: List<VipDescItem> = listOf(
            VipDescItem(R.drawable.ic_vip_realtime_asr,"实时语音转文字","实时转换，适用于笔记、会议等场景，提升学习办公效率"),
            VipDescItem(R.drawable.ic_vip_file_to_text,"音视频文件转文字","提起音、视频文件中的文字，可复制、编辑和校对"),
            VipDescItem(R.drawable.ic_vip_audio_tool,"音频工具","支持音频合并，音频剪辑，音频分割，音频编辑等"),
            VipDescItem(R.drawable.ic_vip_voice_translate,"语音翻译","直接翻译外语语音，支持多种外语及同声传译，强烈推荐")
        )
        val dataDC2: List<VipDescItem> = listOf(
            VipDescItem(R.drawable.ic_vip_comment_avatar_1,"130****0001","会议纪要，音频整理，老板发言都可以一键整理成文稿！可以说是办公必备了"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_2,"130****0002","用这个记录课堂笔记，之后直接编辑、复制就可以，简单实用！"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_3,"130****0003","我是记者，用这个软件就可以将语音转文字，回去整理编辑，方便多了。"),
            VipDescItem(R.drawable.ic_vip_comment_avatar_4,"130****0004","翻译功能很好用，出国旅游使用语音翻译，沟通顺畅多了，对我帮助很大！")
        )
        activity?.let { context ->
            val recyclerView1 = RecyclerView(context)
            val recyclerView2 = RecyclerView(context)
            val viewList = listOf(recyclerView1, recyclerView2)
            viewList[0].isNestedScrollingEnabled = true
            viewList[0].layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            viewList[0].adapter = VipDescAdapter(context, dataDC1)
            viewList[0].overScrollMode = View.OVER_SCROLL_NEVER
            viewList[1].isNestedScrollingEnabled = true
            viewList[1].layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            viewList[1].adapter = VipDescAdapter(context, dataDC2)
            viewList[1].overScrollMode = View.OVER_SCROLL_NEVER
            vpDCView.adapter = VipDCPageAdapter(context, viewList)

            view?.let { dcView: View ->
                dcView.findViewById<PagerSlidingTab?>(R.id.pst_dc)?.apply {
                    setUnderlineHeight(0)
                    setIndicatorColor(0xFFFF462D.toInt())
                    setIndicatorHeight(PixelUtil.dp2px(context, 4f))
                    setIndicatorWidth(PixelUtil.dp2px(context, 40f))
                    setSelectedTabTextColor(0xFF000000.toInt())
                    setTextColor(0xFF959595.toInt())
                    setTabMarginLeftRight(0)
                    setTextSize(PixelUtil.dp2px(context, 12f))
                    setSelectedTabTextSize(PixelUtil.dp2px(context, 16f))
                    setShouldExpand(true)
                }?.setViewPager(vpDCView)
            }
        }
    }

    /**
     * Clicks inside ClickUtil's fast-click window are dropped. Radio clicks only log stats; the
     * checked state is read at pay time.
     */
    override fun onClick(v: View?) {
        if (ClickUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.rb_wx -> {
                StatUtil.onEvent(vipPageEventID, "click", "pay_wechat", null)
            }

            R.id.rb_ali -> {
                StatUtil.onEvent(vipPageEventID, "click", "pay_ali", null)
            }

            R.id.vip_charge_title_back -> {
                StatUtil.onEvent(vipPageEventID, "click", "back", null)
                doBack()
            }

            R.id.vip_charge_bottom_pay -> {
                val info = rvAdapter?.getSelectedItem() ?: return
                // A checked rbAli means pay type 2, otherwise 1. The price is converted from
                // cents, so 2990 gives 29.9.
                pay(if (rbAli.isChecked) 2 else 1, info.vipType(), info.priceCents() / 100.0, fromFunction)
            }
        }
    }

    /**
     * Only logs; login results that matter for payment are handled by the callbacks pay registers.
     */
    override fun onUserDataChanged(user: User?) {
        if (LogUtil.isDebug()) {
            LogUtil.d("VipPayFragment", "VipPayFragment onUserDataChanged, ${getActivity()} $user")
        }
    }
}
