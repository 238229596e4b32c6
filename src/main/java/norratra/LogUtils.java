package norratra;

/**
 * The app's logger (Logger) under the names the sign-in helpers use.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
