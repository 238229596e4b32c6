package norratra;

/**
 * The app's logger (Logger) under the names the helper classes use.
 */
public final class AppLog {
    private AppLog() {
    }

    public static boolean isEnabled() {
        return Logger.isEnabled();
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.error(tag, msg, tr);
    }
}
