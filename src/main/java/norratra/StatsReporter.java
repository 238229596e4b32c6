/*
 * Each method forwards its arguments in order to StatisticsReporter.track, and several behave
 * identically under different names; reportClick, onEvent and reportDialogEvent all log an id and
 * one value.
 */
package norratra;

import java.util.Map;

/**
 * Event statistics of StatisticsReporter: each call logs its event and fields.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(Map<String, ?> map) {
        // A null id leaves only the map in the logged line.
        StatisticsReporter.track(null, map);
    }

    public static void report(String eventId, String... values) {
        // The cast spreads the strings as track's varargs instead of passing the whole array as
        // one value.
        StatisticsReporter.track(eventId, (Object[]) values);
    }

    public static void reportEvent(String eventId, String... values) {
        StatisticsReporter.track(eventId, (Object[]) values);
    }

    public static void reportDialogEvent(String eventId, String value) {
        StatisticsReporter.track(eventId, value);
    }

    public static void reportPageEvent(String page) {
        StatisticsReporter.track(page);
    }

    public static void reportClick(String eventId, String value) {
        StatisticsReporter.track(eventId, value);
    }

    public static void reportTextImport(String eventId, String action, String label) {
        StatisticsReporter.track(eventId, action, label);
    }

    public static void onEvent(String eventId, String value) {
        StatisticsReporter.track(eventId, value);
    }
}
