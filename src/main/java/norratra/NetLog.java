package norratra;

/**
 * The app's logger (Logger) for network requests.
 */
public final class NetLog {
    private NetLog() {
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
