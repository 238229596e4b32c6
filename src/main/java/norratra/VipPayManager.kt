/*
 * Drives one VIP purchase at a time through shared singleton state. startPay stores the caller's
 * callback and asynchronously requests a pre-order, using a coupon variant when asked. The
 * response caches the pre-order, reports order creation, launches Alipay or WeChat Pay, and
 * persists the order details. notifyResult later hands a result code plus the cached pre-order to
 * the stored callback. fetchOrderState is a separate suspend poll that the caller runs after
 * payment to learn the final order status.
 */
package norratra

import android.app.Activity
import com.qihoo360.network.exception.NetApiException
import kotlinx.coroutines.delay
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

object VipPayManager {

    /**
     * These fields are written by startPay and its response handler. notifyResult reads them, so a
     * newer startPay replaces an earlier purchase's data.
     */
    private var preOrder: PreOrderData? = null
    private var payType: Int = 0
    private var amount: Double = 0.0

    private var payCallback: ((tradeNo: String?, success: Boolean, preOrderData: PreOrderData?) -> Unit)? = null

    /** 清除支付回调监听 */
    fun clearCallback() {
        payCallback = null
    }

    /**
     * On a pre-order failure this passes along whatever pre-order the last successful response
     * stored, which is null if there was none.
     */
    fun notifyResult(code: String, success: Boolean) {
        payCallback?.invoke(code, success, preOrder)
    }

    // Polls the order state; I/O errors retry without limit, other errors up to 5 times.
    suspend fun fetchOrderState(
        tradeNo: String?,
        skuId: String?,
        amount: Double,
        preOrderData: PreOrderData,
        payStartEventLabel: String?,
        rgParams: Map<String, String>?,
        retryUntilSuccess: Boolean = true,
        sendStatOnSuccess: Boolean = true
    ): OrderState {
        // The count is never reset, so five non-I/O failures over the whole poll end it, even if
        // successful queries happen between them.
        var retryCount = 5
        while (true) {
            try {
                while (true) {
                    var orderResp: Response<OrderStateModel>
                    var orderState: OrderState?
                    do {
                        orderResp = VipApi.getInstance()
                            .queryOrderState(preOrderData.info?.accessToken, tradeNo)
                            .execute()
                        orderState = orderResp.body()?.data
                    } while (orderState == null)
                    val status = orderResp.body()?.data?.status
                    // Status 0 means pending and falls through to poll again. Status 1 reports
                    // success statistics before returning. Any other value, or a null status, is
                    // returned as-is with no statistics.
                    if (status == null || status != 0) {
                        if (status != null && status == 1 && sendStatOnSuccess) {
                            StatisticsReporter.reportPaySuccess(skuId ?: "", amount, preOrderData.info?.sn)
                            payStartEventLabel?.let { label ->
                                StatisticsReporter.reportEvent("_ksm_vip_success", label, rgParams?.toString())
                            }
                        }
                        return orderState
                    }
                    // With retryUntilSuccess false, one pending answer is returned to the caller
                    // instead of waiting.
                    if (!retryUntilSuccess) {
                        return orderState
                    }
                    delay(500L)
                }
            } catch (e: IOException) {
                // An I/O failure waits 2 s and restarts the poll without spending a retry.
                delay(2000L)
            } catch (h: NetApiException) {
                // A NetApiException ends polling at once with status -1.
                return OrderState(-1)
            } catch (e: Throwable) {
                delay(1000L)
                retryCount--
                if (retryCount <= 0) {
                    return OrderState(-1)
                }
            }
        }
    }

    fun startPay(
        activity: Activity,
        entryType: Int,
        payType: Int,
        bookId: Int,
        couponId: Int?,
        spName: String?,
        returnUrl: String,
        amount: Double,
        isBatteryPayLight: Boolean,
        callback: ((tradeNo: String?, success: Boolean, preOrderData: PreOrderData?) -> Unit)?
    ) {
        // The callback is stored before the request is sent, so both the failure and success paths
        // can reach it through notifyResult.
        this.payCallback = callback
        this.payType = payType
        // isBatteryPayLight selects the coupon pre-order endpoint. The coupon id is sent as text,
        // or as an empty string when it is null.
        val payCall = if (!isBatteryPayLight) {
            VipApi.getInstance().createPreOrder(entryType, payType, bookId, spName, returnUrl)
        } else {
            VipApi.getInstance().createCouponPreOrder(payType, bookId, couponId?.toString() ?: "", spName, returnUrl)
        }
        payCall.enqueue(object : ApiCallback<PreOrderData> {
            override fun onFailure(call: ApiCall<PreOrderData>, t: Throwable) {
                Logger.log("VipPay", "onFailure: ${t.message}")
                if (t is NetApiException) {
                    // Failure codes start with "pay_fail_1_". An API error appends its code and
                    // message, and any other error appends the exception's class name.
                    notifyResult("pay_fail_1_${t.code}_${t.message}", false)
                    ToastUtils.showToast(AppContext.get(), t.message)
                } else {
                    notifyResult("pay_fail_1_${t.javaClass.simpleName}", false)
                    ToastUtils.showToastRes(AppContext.get(), StringIds.payFailed)
                }
            }

            override fun onResponse(call: ApiCall<PreOrderData>, response: Response<PreOrderData>) {
                val preOrderData: PreOrderData? = response.body()
                // amount is saved only once a response arrives, but payType was saved when the
                // call started.
                this@VipPayManager.preOrder = preOrderData
                this@VipPayManager.amount = amount
                var payUrl: String
                preOrderData?.let {
                    StatisticsReporter.reportOrderCreated(
                        it.info?.accessToken ?: "",
                        "CNY",
                        amount
                    )
                }
                // payType picks the channel: 2 is Alipay, 1 is WeChat Pay; other values launch
                // nothing but are still cached below.
                if (payType == 2) {
                    // A ready-made Alipay URL is preferred. Without one, the form data in
                    // aliPaydata is used, or an empty string.
                    if (preOrderData?.info?.aliUrl != null) {
                        ToastUtils.showHintToast(AppContext.get(), AppContext.getString(StringIds.payLaunching))
                        payUrl = preOrderData.info?.aliUrl ?: ""
                        AlipayHelper.payByUrl(activity, payUrl)
                    } else {
                        payUrl = preOrderData?.info?.aliPaydata ?: ""
                        AlipayHelper.payByForm(activity, payUrl)
                    }
                } else if (payType == 1) {
                    WxPayHelper.pay(
                        activity,
                        preOrderData?.info?.partnerid,
                        preOrderData?.info?.prepayId,
                        preOrderData?.info?.noncestr,
                        preOrderData?.info?.timeStamp,
                        preOrderData?.info?.sign
                    )
                }
                // The pre-order JSON, price and channel are saved under one preference key, so the
                // pending order's details can be read back from storage.
                val obj = JSONObject()
                obj.put("pre_order_data", GsonUtils.getInstance().toJson(preOrderData))
                obj.put("mPrePrice", this@VipPayManager.amount)
                obj.put("mPreType", this@VipPayManager.payType)
                SpCache.putString(
                    "SP_PAY_STAT_PRE_ORDER_DATA",
                    obj.toString()
                )
            }
        })
    }
}
