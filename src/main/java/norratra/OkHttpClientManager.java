package norratra;

import java.io.IOException;

import okhttp3.n;
import okhttp3.p;
import okhttp3.q;

/**
 * Lazily created process-wide singleton holding one HTTP client built from the app context.
 */
public class OkHttpClientManager {

    private n client;

    private OkHttpClientManager() {
        client = HttpClientProvider.Factory.create(AppContextProvider.getContext());
    }
    public interface ResultCallback {
        void onSuccess(okhttp3.b call, String body);
        void onFailure(okhttp3.b call, IOException e);
    }
    private static OkHttpClientManager instance;

    public static OkHttpClientManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public void get(final String url, final ResultCallback callback) {
        p request = new p.a_2()
                .m(url)
                .a();
        // The request runs asynchronously. Both outcomes are posted to the UI thread, and a null
        // callback is allowed.
        client.b(request).a(new HttpCallback() {
            @Override
            public void onFailure(final okhttp3.b call, final IOException exception) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(call, exception);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final okhttp3.b call, q response) throws IOException {
                try {
                    // The body is read before posting to the UI thread. When response.a() is null,
                    // the success payload is an empty string.
                    final String body = response.a() == null ? "" : response.a().string();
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
                    this.onFailure(call, new IOException("body.string error", e));
                }
            }
        });
    }

}
