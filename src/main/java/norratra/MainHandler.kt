package norratra

/**
 * Posts work to the main thread (the same handler as ThreadUtils).
 */
object MainHandler {
    @JvmStatic
    fun post(action: Runnable) = ThreadUtils.post(action)

    @JvmStatic
    fun postDelayed(action: Runnable, delayMillis: Long) = ThreadUtils.postDelayed(action, delayMillis)

    @JvmStatic
    fun remove(action: Runnable) = ThreadUtils.removeCallbacks(action)

    @JvmStatic
    fun removeCallbacks(action: Runnable) = ThreadUtils.removeCallbacks(action)
}
