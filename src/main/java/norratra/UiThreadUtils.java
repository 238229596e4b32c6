/*
 * Static entry points that hand each runnable and delay straight to ThreadUtils, adding no logic
 * of their own.
 */
package norratra;

/**
 * Main-thread helpers of ThreadUtils.
 */
public final class UiThreadUtils {
    private UiThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }
}
