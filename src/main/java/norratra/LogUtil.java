package norratra;

/**
 * The app's logger (Logger) under the names the membership pages use.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
