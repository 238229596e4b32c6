/*
 * Passes each call unchanged to ThreadUtils, so the timing and thread are those of ThreadUtils.
 */
package norratra;

/**
 * Main-thread posting of ThreadUtils.
 */
public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        ThreadUtils.removeCallbacks(runnable);
    }
}
