package com.pellalix.tools.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot time limit: after start, onTimeout runs once timeoutMillis have passed unless
 * notTimeoutAndStop was called first. Exactly one of the two wins.
 */
public class Timer {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pellalix-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final long timeoutMillis;
    private final Runnable onTimeout;
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public Timer(long timeoutMillis, Runnable onTimeout) {
        this.timeoutMillis = timeoutMillis;
        this.onTimeout = onTimeout;
    }

    public void start() {
        SCHEDULER.schedule(() -> {
            if (finished.compareAndSet(false, true)) {
                onTimeout.run();
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** True when the time limit had not passed yet; the timer is stopped either way. */
    public boolean notTimeoutAndStop() {
        return finished.compareAndSet(false, true);
    }
}
