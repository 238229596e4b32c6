/*
 * Static forwarder: onEvent passes its four arguments unchanged to StatisticsReporter.track.
 */
package norratra;

import java.util.Map;

/**
 * Event statistics of StatisticsReporter.
 */
public final class StatHelper {
    private StatHelper() {
    }

    public static void onEvent(String eventId, String action, String label, Map<String, String> extra) {
        StatisticsReporter.track(eventId, action, label, extra);
    }
}
