/*
 * Lazily created singleton that owns one OkHttpClient and runs asynchronous GET requests. get
 * enqueues the call and, from OkHttp's callback thread, posts the outcome to the UI thread: the
 * body text on success, or the IOException on failure. Failures while reading the body are logged
 * and sent down the same failure path.
 */
package norratra;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {

    /**
     * Built once in the private constructor from the app context and reused for every request.
     */
    private OkHttpClient client;

    private OkHttpClientManager() {
        client = HttpClientProvider.Factory.create(AppContextProvider.getContext());
    }
    public interface ResultCallback {
        void onSuccess(Call call, String body);
        void onFailure(Call call, IOException e);
    }
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile OkHttpClientManager instance;

    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one manager.
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public void get(final String url, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once; the callbacks run later on OkHttp's threads, which is why each
        // result is posted to the UI thread.
        client.newCall(request).enqueue(new HttpCallback() {
            @Override
            public void onFailure(final Call call, final IOException exception) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null) {
                            callback.onFailure(call, exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Every response that arrives, whatever its HTTP status, is reported as a success
                // with its body text.
                try {
                    // The body is read before posting to the UI thread. When response.body() is null,
                    // the success payload is an empty string.
                    final String body = response.body() == null ? "" : response.body().string();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(call, body);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("OkHttpClientManager", e.toString());
                    // Reuses this handler's onFailure, so a read error reaches the caller on the
                    // UI thread as an IOException that wraps the cause.
                    this.onFailure(call, new IOException("body.string error", e));
                }
            }
        });
    }

}
