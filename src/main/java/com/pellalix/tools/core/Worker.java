package com.pellalix.tools.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread with its own looper that runs posted tasks one after another.
 */
public final class Worker {
    private final HandlerThread thread;
    private final Handler handler;

    Worker(String id) {
        thread = new HandlerThread("worker-" + id);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Queues the task; false once the worker has quit.
     */
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    void quit() {
        thread.quitSafely();
    }
}
