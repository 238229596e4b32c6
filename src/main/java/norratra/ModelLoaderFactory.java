package norratra;

/**
 * Glide's ModelLoaderFactory for the factories of FileLoader and UriLoader, which hold nothing to
 * release on teardown.
 */
public interface ModelLoaderFactory<T, Y> extends com.bumptech.glide.load.model.ModelLoaderFactory<T, Y> {
    @Override
    default void teardown() {
    }
}
