package norratra;

import java.util.Locale;

/**
 * File sizes as text: bytes below 1 KB as "512B", larger sizes in KB, MB or GB with one decimal,
 * e.g. 1536 gives "1.5KB".
 */
public final class FileSizeFormatter {
    public static final FileSizeFormatter INSTANCE = new FileSizeFormatter();

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }

    public String formatSize(long bytes) {
        return format(bytes);
    }
}
