// Stand-in for the maker's membership/order server (plans, pre-orders, order state, membership
// state), which can't be had. It always answers unpaid / not a member: an order is created, but a
// payment never completes and the order ends unpaid. Only test code (under src/test) may call
// setPaidForTest(true); then a payment the pay stand-in reports completes and the user is a member
// (a lifetime member when the paid plan is the lifetime one, vip_type 3).
package norratra

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Request
import okio.Timeout
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object VipBillingServer : VipApi {
    private val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy { f -> f.getAnnotation(JsonField::class.java)?.value ?: f.name }
        .create()

    @Volatile
    private var paid = false

    @Volatile
    private var member = false

    @Volatile
    private var lifetime = false

    private var orderCount = 0

    private var orderPlan = 0

    /** Test code only: true lets payments complete; false (the default) lets none complete and ends membership. */
    @JvmStatic
    fun setPaidForTest(paid: Boolean) {
        this.paid = paid
        if (!paid) {
            member = false
            lifetime = false
        }
    }

    /** Called by the pay stand-ins when the user finishes paying; true when the payment went through. */
    @JvmStatic
    fun completePayment(): Boolean {
        if (paid) {
            member = true
            lifetime = lifetime || orderPlan == 3
        }
        return paid
    }

    private const val PLANS = """{"code":0,"msg":"ok","data":{
        "list":[
          {"vip_type":1,"title":"月度会员","subtitle":"按月开通","price":1990,"original_price":3000,"pay_type_limit":0,"default_pay_type":1,"badge":0},
          {"vip_type":2,"title":"年度会员","subtitle":"按年开通","price":9900,"original_price":19800,"pay_type_limit":0,"default_pay_type":1,"badge":1},
          {"vip_type":3,"title":"永久会员","subtitle":"一次开通","price":19800,"original_price":39800,"pay_type_limit":0,"default_pay_type":1,"badge":2}],
        "pop":{"list":[
          {"amount":20,"scope":"年度会员","price":7900,"original_price":"99"},
          {"amount":5,"scope":"月度会员","price":1490,"original_price":"19.9"}]},
        "user_group":"normal"}}"""

    override fun getVipConfig(token: String?): ApiCall<VipConfigResponse> =
        StandInCall { gson.fromJson(PLANS, VipConfigResponse::class.java) }

    override fun createPreOrder(entryType: Int, payType: Int, bookId: Int, spName: String?, returnUrl: String): ApiCall<PreOrderData> =
        StandInCall { preOrder(entryType, returnUrl) }

    override fun createCouponPreOrder(payType: Int, bookId: Int, couponId: String, spName: String?, returnUrl: String): ApiCall<PreOrderData> =
        StandInCall { preOrder(0, returnUrl) }

    private fun preOrder(plan: Int, returnUrl: String): PreOrderData {
        orderPlan = plan
        val sn = "SN" + (++orderCount)
        val json = """{"code":0,"data":{"prepay_id":"prepay_$sn","sn":"$sn","url":"$returnUrl?sn=$sn",
            "timestamp":"${System.currentTimeMillis() / 1000}","sign":"$sn","noncestr":"$sn","partnerid":"stand-in",
            "access_token":"$sn"}}"""
        return gson.fromJson(json, PreOrderData::class.java)
    }

    override fun queryOrderState(accessToken: String?, tradeNo: String?): ApiCall<OrderStateModel> =
        StandInCall {
            // 1 paid; 2 closed unpaid
            gson.fromJson("""{"code":0,"msg":"ok","data":{"status":${if (member) 1 else 2}}}""", OrderStateModel::class.java)
        }

    override fun merge(oldToken: String?, newToken: String?): ApiCall<Any> = StandInCall { Any() }

    override fun status(token: String?): ApiCall<VipInfo> =
        StandInCall {
            val detail = if (member) {
                val end = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 365) }.time
                """{"expire_date":"${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end)}","vip_flag":${if (lifetime) 1 else 0},"level":1,"member_days":365}"""
            } else {
                """{"expire_date":"","vip_flag":0,"level":0,"member_days":0}"""
            }
            gson.fromJson("""{"code":0,"msg":"ok","data":$detail}""", VipInfo::class.java)
        }

    /** A call answered in-process; enqueue answers on the main thread, as Retrofit does on Android. */
    private class StandInCall<T>(private val answer: () -> T) : retrofit2.Call<T> {
        private var executed = false
        private var canceled = false

        override fun execute(): Response<T> {
            executed = true
            return Response.success(answer())
        }

        override fun enqueue(callback: Callback<T>) {
            executed = true
            Handler(Looper.getMainLooper()).post {
                val result = runCatching { answer() }
                result.onSuccess { callback.onResponse(this, Response.success(it)) }
                result.onFailure { callback.onFailure(this, it) }
            }
        }

        override fun isExecuted(): Boolean = executed

        override fun cancel() {
            canceled = true
        }

        override fun isCanceled(): Boolean = canceled

        override fun clone(): retrofit2.Call<T> = StandInCall(answer)

        override fun request(): Request = Request.Builder().url("https://membership.invalid/").build()

        override fun timeout(): Timeout = Timeout.NONE
    }
}
