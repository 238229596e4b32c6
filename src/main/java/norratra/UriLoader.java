/*
 * Lets Glide load http and https Uris by turning each one into a GlideUrl of its text form with
 * default headers. It passes that GlideUrl to a delegate loader that handles GlideUrls. The
 * Factory obtains this delegate from the MultiModelLoaderFactory for GlideUrl to InputStream.
 */
package norratra;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    "http",
                    "https")));
    private final ModelLoader<GlideUrl, Data> delegate;

    public UriLoader(ModelLoader<GlideUrl, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
                                            @NonNull Options options) {
        // An empty Uri text fails GlideUrl's non-empty check.
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return delegate.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // The scheme match is exact and case-sensitive, and a Uri without a scheme gives null,
        // which the set does not contain.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * 模型加载程序工厂，用于创建URL加载程序，这些加载程序根据提供的Urls加载了内部模型。
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(
                    multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }
}
