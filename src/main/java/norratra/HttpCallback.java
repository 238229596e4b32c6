package norratra;

/**
 * The answer handler of an asynchronous HTTP request (OkHttp's callback).
 */
public interface HttpCallback extends okhttp3.Callback {
}
