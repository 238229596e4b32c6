package norratra

/**
 * The membership/order server: plans, pre-orders, order state and membership state. The code
 * names no address for it; its stand-in answers (see VipBillingServer).
 */
interface VipApi {
    fun getVipConfig(token: String?): ApiCall<VipConfigResponse>

    fun createPreOrder(entryType: Int, payType: Int, bookId: Int, spName: String?, returnUrl: String): ApiCall<PreOrderData>

    fun createCouponPreOrder(payType: Int, bookId: Int, couponId: String, spName: String?, returnUrl: String): ApiCall<PreOrderData>

    fun queryOrderState(accessToken: String?, tradeNo: String?): ApiCall<OrderStateModel>

    fun merge(oldToken: String?, newToken: String?): ApiCall<Any>

    fun status(token: String?): ApiCall<VipInfo>

    companion object {
        @JvmStatic
        fun getInstance(): VipApi = VipBillingServer

        @JvmStatic
        fun service(): VipApi = getInstance()

        @JvmStatic
        fun getService(): VipApi = getInstance()
    }
}
