package norratra;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * dateFormat stamps file names with the time ("yyyyMMdd_HHmmss"); dates and durations as text are
 * those of TimeFormatter.
 */
public final class Formats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    private Formats() {
    }

    /**
     * A date given in seconds since the epoch.
     */
    public static String formatDate(long seconds) {
        return TimeFormatter.formatDate(seconds);
    }

    /**
     * A duration given in seconds.
     */
    public static String formatDuration(long seconds) {
        return TimeFormatter.formatDuration(seconds);
    }
}
