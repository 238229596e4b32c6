/*
 * A Kotlin object with @JvmStatic functions, so Java calls them statically; each forwards its
 * arguments unchanged to StatisticsReporter.
 */
package norratra

/**
 * Membership page events, written through StatisticsReporter.
 */
object StatUtil {
    @JvmStatic
    fun onEvent(eventId: String, action: String?, label: String?, ext: String?) =
        StatisticsReporter.onEvent(eventId, action, label, ext)

    @JvmStatic
    fun onEventAttrs(eventId: String?, attrs: Map<String, String?>?) =
        StatisticsReporter.track(eventId, attrs)
}
