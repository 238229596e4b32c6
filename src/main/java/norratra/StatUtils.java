/*
 * onEvent forwards its four strings, in order, to StatisticsReporter.onEvent.
 */
package norratra;

/**
 * Event statistics of StatisticsReporter.
 */
public final class StatUtils {
    private StatUtils() {
    }

    public static void onEvent(String eventId, String action, String category, String label) {
        StatisticsReporter.onEvent(eventId, action, category, label);
    }
}
