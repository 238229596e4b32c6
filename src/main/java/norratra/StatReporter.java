/*
 * Both methods do the same thing: they pass eventId and value unchanged to
 * StatisticsReporter.track.
 */
package norratra;

/**
 * Event statistics of StatisticsReporter.
 */
public final class StatReporter {
    private StatReporter() {
    }

    public static void report(String eventId, String value) {
        StatisticsReporter.track(eventId, value);
    }

    public static void reportEvent(String eventId, String value) {
        StatisticsReporter.track(eventId, value);
    }
}
