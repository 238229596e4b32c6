/*
 * Gives the user-center networking layer a base URL, a common-parameter hook and a blocking OkHttp
 * requester. buildUrl joins the base to a path, the hook adds the device id, and the requester
 * sends form POSTs or query GETs through one shared client, returning the body text. Each request
 * blocks the calling thread until the response arrives.
 */
package norratra;

import com.usercenter.common.net.network.i.CommonRequestParamDeal;
import com.usercenter.common.net.network.i.NetWorkRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the user-center server: its URLs, the parameters every request carries and the
 * HTTP requester. The server's address is the setting "usercenter.url" (this machine unless set).
 */
public final class NetWorkManager {
    private static final String BASE_URL = System.getProperty("usercenter.url", "http://127.0.0.1:8080/");
    /**
     * One shared client so connections are pooled across all requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The url argument is ignored; a fresh ordered map is made on each call.
     */
    private static final CommonRequestParamDeal COMMON_PARAMS = url -> {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId());
        return params;
    };

    private static final NetWorkRequest REQUEST = new NetWorkRequest() {
        @Override
        public String sendPostRequest(String url, Map<String, String> params) {
            FormBody.Builder body = new FormBody.Builder();
            // A null map sends an empty form body.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
            return execute(new Request.Builder().url(url).post(body.build()).build());
        }

        @Override
        public String sendGetRequest(String url, Map<String, String> params) {
            // HttpUrl.get throws IllegalArgumentException on a malformed url; parameters are
            // percent-encoded and appended after any existing query.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return execute(new Request.Builder().url(httpUrl.build()).get().build());
        }
    };

    private NetWorkManager() {
    }

    private static String execute(Request request) {
        // try-with-resources closes the response after body.string() has read it, freeing the
        // connection.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } catch (IOException e) {
            // Network failures become unchecked exceptions, so callers see no IOException.
            throw new IllegalStateException(e);
        }
    }

    public static String buildUrl(String path) {
        return BASE_URL + path;
    }

    public static Map<String, String> buildParams(Map<String, String> params) {
        // Always a new mutable copy, so adding common parameters never changes the caller's map.
        return params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
    }

    public static CommonRequestParamDeal getCommonRequestParamDeal() {
        return COMMON_PARAMS;
    }

    public static NetWorkRequest getNetWorkRequest() {
        return REQUEST;
    }
}
