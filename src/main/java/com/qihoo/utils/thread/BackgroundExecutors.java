package com.qihoo.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor. Threads are made as needed and reused, so a long task
 * (such as a recording loop) does not hold up the others; they are daemon threads.
 */
public final class BackgroundExecutors {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "bg-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private BackgroundExecutors() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
