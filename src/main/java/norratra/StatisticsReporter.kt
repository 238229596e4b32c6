package norratra

/**
 * The app's event statistics. There is no statistics server: each event is written to the log
 * (tag "Stats") with its fields in the order given. The other reporter names end in [track].
 */
object StatisticsReporter {
    private const val TAG = "Stats"

    /** Logs one event: its id (when given) and then each field. */
    @JvmStatic
    fun track(eventId: String?, vararg values: Any?) {
        Logger.log(TAG, (listOfNotNull(eventId) + values).joinToString(" "))
    }

    @JvmStatic
    fun report(eventId: String, map: Map<String, *>?) = track(eventId, map)

    @JvmStatic
    @JvmOverloads
    fun report(eventId: String, action: String?, category: String? = null, type: String? = null, ext: String? = null) =
        track(eventId, action, category, type, ext)

    @JvmStatic
    @JvmOverloads
    fun reportEvent(eventId: String, action: String?, category: String? = null, label: String? = null, ext: String? = null) =
        track(eventId, action, category, label, ext)

    @JvmStatic
    fun reportWithMap(eventId: String, action: String?, label: String?, map: Map<*, *>?) =
        track(eventId, action, label, map)

    @JvmStatic
    fun onEvent(eventId: String, action: String?, category: String?, label: String?) =
        track(eventId, action, category, label)

    @JvmStatic
    fun logEvent(eventId: String, action: String?, label: String?) = track(eventId, action, label)

    @JvmStatic
    fun logUser(userId: String?, type: String?) = track("user", userId, type)

    @JvmStatic
    fun reportOrderCreated(token: String?, currency: String?, amount: Double) =
        track("order_created", token, currency, amount)

    @JvmStatic
    fun reportPaySuccess(skuId: String?, amount: Double, tradeNo: String?) =
        track("pay_success", skuId, amount, tradeNo)
}
