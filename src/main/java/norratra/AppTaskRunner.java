/*
 * Passes a runnable and its delay in milliseconds to ThreadUtils unchanged.
 */
package norratra;

/**
 * Main-thread posting of ThreadUtils.
 */
public final class AppTaskRunner {
    private AppTaskRunner() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }
}
