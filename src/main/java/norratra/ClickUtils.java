package norratra;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within 500 ms after the last accepted one is a fast click (a
 * clock that was set back starts afresh).
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
