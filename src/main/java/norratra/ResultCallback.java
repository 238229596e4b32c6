package norratra;

/**
 * Result of an asynchronous request: a code (0 = success), a message and the data.
 */
public interface ResultCallback<T> {
    void onResult(int code, String msg, T data);
}
