package com.pellalix.tools.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norratra.ThreadUtils;

/**
 * Keeps the workers (one thread each) registered under an id, and posts to the main thread.
 */
public final class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final Map<String, Worker> workers = new ConcurrentHashMap<>();

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public void registerWorker(String id) {
        workers.computeIfAbsent(id, Worker::new);
    }

    /**
     * The worker registered under id, or null when there is none (never registered or quit).
     */
    public Worker getWorker(String id) {
        return workers.get(id);
    }

    public void quitWorker(String id) {
        Worker worker = workers.remove(id);
        if (worker != null) {
            worker.quit();
        }
    }

    public void postMain(SafeRunnable runnable) {
        ThreadUtils.post(runnable);
    }

    /**
     * A task whose exception goes to onException instead of the thread, and whose onFinal runs
     * last whether or not safeRun threw.
     */
    public abstract static class SafeRunnable implements Runnable {
        public abstract void safeRun();

        public void onException(Throwable e) {
        }

        public void onFinal() {
        }

        @Override
        public final void run() {
            try {
                safeRun();
            } catch (Throwable e) {
                onException(e);
            } finally {
                onFinal();
            }
        }
    }
}
