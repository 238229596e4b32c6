package norratra;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text: durations as "mm:ss", or "hh:mm:ss" from one hour on; dates as "yyyy/MM/dd".
 */
public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    private TimeFormatter() {
    }

    /**
     * A duration given in milliseconds; the part below a second is dropped.
     */
    public String format(long millis) {
        return formatDuration(millis / 1000L);
    }

    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * A date given in seconds since the epoch (as records store their creation time), in the
     * device's time zone.
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
