/*
 * Passes post, postDelayed and removeCallbacks unchanged to ThreadUtils. It differs from
 * HandlerUtil only by adding post.
 */
package norratra;

/**
 * Main-thread posting of ThreadUtils.
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static void post(Runnable runnable) {
        ThreadUtils.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        ThreadUtils.removeCallbacks(runnable);
    }
}
