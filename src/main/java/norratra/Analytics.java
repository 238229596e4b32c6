package norratra;

import java.util.Map;

/**
 * Event statistics of StatisticsReporter for the speech screens.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void onEvent(Map<String, ?> fields) {
        StatisticsReporter.track(null, fields);
    }

    /**
     * sourceType is 1 for audio and 2 for video; the other values are the event's fields.
     */
    public static void report(int sourceType, String... values) {
        StatisticsReporter.track(String.valueOf(sourceType), (Object[]) values);
    }
}
