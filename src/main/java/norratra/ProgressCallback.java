/*
 * Callback reporting a written length together with an item of type T.
 */
package norratra;

public interface ProgressCallback<T> {

    public void onProgress(int writeLen, T data);
}
