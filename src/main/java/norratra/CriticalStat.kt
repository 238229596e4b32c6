package norratra

/**
 * Events of the payment path, written through StatisticsReporter under their numeric id.
 */
class CriticalStat private constructor() {
    fun report(eventId: Int, attrs: Map<String, String?>) = StatisticsReporter.track(eventId.toString(), attrs)

    companion object {
        private val instance = CriticalStat()

        @JvmStatic
        fun getInstance(): CriticalStat = instance
    }
}
