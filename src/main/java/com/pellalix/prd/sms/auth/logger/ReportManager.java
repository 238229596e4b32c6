package com.pellalix.prd.sms.auth.logger;

import android.content.Context;

import com.pellalix.prd.sms.auth.TokenManager;
import com.qihoo.utils.thread.BackgroundExecutors;

import java.util.ArrayList;
import java.util.List;

import norratra.Logger;
import norratra.StatisticsReporter;

/**
 * Log and report sink of the SMS sign-in code. There is no report server: pushed reports wait
 * until flush, which writes them through StatisticsReporter; release drops what is left.
 */
public class ReportManager {
    private static final String TAG = "SmsAuth";

    private final List<String> pending = new ArrayList<>();

    public ReportManager(Context context, TokenManager tokenManager) {
    }

    public void logInfo(String... parts) {
        Logger.log(TAG, String.join("", parts));
    }

    public void logError(String... parts) {
        Logger.error(TAG, String.join("", parts));
    }

    /**
     * Runs work off the calling thread, on the shared background executor.
     */
    public void execute(Runnable runnable) {
        BackgroundExecutors.getExecutor().execute(runnable);
    }

    public synchronized void pushReport(String report, int type) {
        if (report != null) {
            pending.add(type + " " + report);
        }
    }

    public synchronized void flush() {
        for (String report : pending) {
            StatisticsReporter.track("sms_auth", report);
        }
        pending.clear();
    }

    public synchronized void release() {
        pending.clear();
    }
}
