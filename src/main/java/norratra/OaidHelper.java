/*
 * Loads the OAID once through OaidProvider and shares it. addCallback queues callers and starts a
 * single load with a three-second main-looper timeout; whichever of the result and the timeout
 * runs first with a load still in progress notifies and clears every queued callback. getOaid
 * wraps this in a blocking wait for worker threads. saveOaid caches a non-empty value in memory
 * and in the default shared preferences.
 */
package norratra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OaidHelper {
    /**
     * A copy-on-write list, so a notify loop does not fail if another thread adds a callback while
     * it iterates.
     */
    private static List<OaidCallback> callbacks = new CopyOnWriteArrayList<OaidCallback>();
    /**
     * True from the start of a load until a result or the timeout ends it; addCallback checks it
     * so that only one load runs at a time.
     */
    private static boolean loading;
    private static volatile String oaid;

    @WorkerThread
    public static String getOaid() {
        // Only a missing value starts a wait; a cached value is returned at once.
        if (oaid == null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            OaidHelper.addCallback(new OaidCallback(){

                @Override
                public void onResult(String value) {
                    OaidHelper.onOaidLoaded(countDownLatch, value);
                }
            });
            try {
                // The wait ends on the callback or after three seconds; on timeout or interrupt,
                // oaid is returned as it stands, possibly null. If this runs on the main thread,
                // the handler's timeout cannot fire during the wait.
                countDownLatch.await(3L, TimeUnit.SECONDS);
            }
            catch (InterruptedException interruptedException) {
                AppLog.error("IdentifierHelper", "getOaid error", interruptedException);
            }
        }
        return oaid;
    }

    private static void onOaidLoaded(CountDownLatch countDownLatch, String value) {
        AppLog.debug("IdentifierHelper", "getOaid loadOAID " + value);
        // Assigned directly, so an empty result is stored here even though saveOaid skips empty
        // values.
        OaidHelper.oaid = value;
        countDownLatch.countDown();
    }

    private static synchronized void onOaidResult(String value, Handler handler) {
        if (AppLog.isEnabled()) {
            AppLog.debug("IdentifierHelper", "loadOAID: OAID=" + value);
        }
        OaidHelper.saveOaid(AppContext.get(), value);
        loading = false;
        // Cancels the timeout that is still pending on this same handler.
        handler.removeCallbacksAndMessages(null);
        List<OaidCallback> list = callbacks;
        if (list != null) {
            for (OaidCallback callback : list) {
                callback.onResult(value);
            }
            callbacks.clear();
        }
    }

    private static synchronized void onTimeout() {
        // A result that arrived first has already cleared loading, so a late timeout does nothing.
        if (!loading) {
            return;
        }
        if (AppLog.isEnabled()) {
            AppLog.debug("IdentifierHelper", "loadOAID: out of time");
        }
        loading = false;
        List<OaidCallback> list = callbacks;
        if (list != null) {
            for (OaidCallback callback : list) {
                callback.onResult(null);
            }
            callbacks.clear();
        }
    }

    private static void postResult(Handler handler, String value) {
        ThreadUtils.post(() -> OaidHelper.onOaidResult(value, handler));
    }

    public static void saveOaid(Context context, String value) {
        // Null or empty values are neither persisted nor cached.
        if (!TextUtils.isEmpty(value)) {
            OaidHelper.saveToPrefs(context, value);
            oaid = value;
        }
    }

    private static void saveToPrefs(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IdentifierHelper_OAID", value).apply();
    }

    public static synchronized void addCallback(OaidCallback oaidCallback) {
        callbacks.add(oaidCallback);
        if (loading) {
            if (AppLog.isEnabled()) {
                AppLog.debug("IdentifierHelper", "loadOAID: executing return");
            }
            return;
        }
        loading = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Give up waiting for the identifier after three seconds.
        handler.postDelayed(() -> OaidHelper.onTimeout(), 3000L);
        OaidProvider.load(AppContext.get(), value -> OaidHelper.postResult(handler, value));
    }

    public static interface OaidCallback {
        public void onResult(String value);
    }
}
