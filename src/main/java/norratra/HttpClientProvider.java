/*
 * Factory.create returns a new OkHttpClient with the builder's default settings on every call, so
 * each call gives a separate client.
 */
package norratra;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Makes the app's HTTP client.
 */
public final class HttpClientProvider {
    private HttpClientProvider() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static OkHttpClient create(Context context) {
            return new OkHttpClient.Builder().build();
        }
    }
}
