/*
 * Starts WeChat payments and turns their result codes into VipPayManager notifications. The app id
 * is read lazily from PrefStore, with the built-in id as fallback. The IWXAPI is created and
 * registered with that id the first time api is used. pay checks that WeChat is installed, builds
 * a PayReq from the given fields and sends it. onPayResult maps OK, cancel and any other code to
 * success, cancel and code-suffixed failure tags.
 */
package norratra

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayHelper {

    private val appIdLazy: Lazy<String> = lazy {
        PrefStore.get("SP_WX_APP_ID", AppConstants.getWechatAppId()) as String
    }

    private val wxApiLazy: Lazy<IWXAPI> = lazy {
        val context = AppContextProvider.getContext()
        WXAPIFactory.createWXAPI(context, appIdLazy.value, true).apply {
            registerApp((appIdLazy.value))
        }
    }

    private val appId: String by appIdLazy
    val api: IWXAPI by wxApiLazy

    fun pay(
        activity: Activity,
        partnerId: String?,
        prepayId: String?,
        nonceStr: String?,
        timeStamp: String?,
        sign: String?
    ) {
        if (!api.isWXAppInstalled) {
            ToastUtils.show(AppContextProvider.getContext(), AppContextProvider.getString(PayStrings.wechatNotInstalled))
            VipPayManager.notifyResult("pay_fail_2", false)
            return
        }

        val request = PayReq().apply {
            this.appId = WxPayHelper.appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = "Sign=WXPay"
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }

        api.sendReq(request)
    }

    fun onPayResult(code: Int) {
        when (code) {
            BaseResp.ErrCode.ERR_OK -> VipPayManager.notifyResult("pay_success", true)
            BaseResp.ErrCode.ERR_USER_CANCEL -> VipPayManager.notifyResult("pay_cancel", false)
            else -> VipPayManager.notifyResult("pay_fail_wx_" + code, false)
        }
    }
}
