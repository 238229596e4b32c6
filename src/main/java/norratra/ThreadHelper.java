/*
 * Passes background work straight to ThreadUtils.execute and its shared executor.
 */
package norratra;

/**
 * Background work of ThreadUtils.
 */
public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
