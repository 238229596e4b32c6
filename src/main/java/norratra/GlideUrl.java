/*
 * Describes an image URL plus request headers as a cache key. Identity comes from the URL text and
 * the headers, while the disk-cache digest uses only the URL text. The constructors set exactly
 * one of url and stringUrl, and toStringUrl prefers the string. Converting to a URL first
 * percent-encodes the text, and the encoded text, URL, hash and key bytes are each computed lazily
 * and then reused.
 */
package norratra;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.util.Preconditions;

public class GlideUrl implements Key {
    @Nullable
    private final URL url;
    @Nullable
    private final String stringUrl;
    private final Headers options;

    @Nullable
    private URL cachedUrl;
    @Nullable
    private String encodedUrl;
    /**
     * Zero means not yet computed, so a true hash of zero is simply recomputed on each call.
     */
    private int hash;

    /**
     * {@link #cachedBytes}不需要同步初始化 - 对于线程1必须发生
     * 在线程2上获取缓存键的确切时间之前，它还必须在线程1上变为非空。
     * byte []保证我们符合此要求，因为它是不可变的，因此：
     *  1. Thread 2上的看到的唯一方法{@link #cachedBytes}是在Thread1上分配的，请参见
     *     {@link #getCacheKeyBytes()}。
     *  2. 分配的{@link #cachedBytes}必须包括在Thread1上初始化的所有字段。 那是通过的
     *     final字段，由于final字段的语义，在上保证了这一点
     *     所有线程。
     */
    @Nullable
    private volatile byte[] cachedBytes;

    public GlideUrl(URL url) {
        this(url, Headers.DEFAULT);
    }

    public GlideUrl(String url) {
        this(url, Headers.DEFAULT);
    }

    public GlideUrl(URL url, Headers options) {
        this.url = Preconditions.checkNotNull(url);
        this.stringUrl = null;
        this.options = Preconditions.checkNotNull(options);
    }

    public GlideUrl(String url, Headers options) {
        this.url = null;
        this.stringUrl = Preconditions.checkNotEmpty(url);
        this.options = Preconditions.checkNotNull(options);
    }

    public URL toURL() throws MalformedURLException {
        return getUrl();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Headers are not fed to the digest, so two instances that differ only in headers share a
        // disk-cache entry.
        messageDigest.update(getCacheKeyBytes());
    }

    public String toStringUrl() {
        return stringUrl != null ? stringUrl : Preconditions.checkNotNull(url).toString();
    }

    public Map<String, String> getHeaders() {
        return options.getHeaders();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideUrl) {
            GlideUrl other = (GlideUrl) o;
            // An instance built from a URL and one built from a string are equal when their text
            // forms and headers match.
            return toStringUrl().equals(other.toStringUrl()) && options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = toStringUrl().hashCode();
            // Combines the values as 31 times the URL text hash plus the headers hash.
            hash = 31 * hash + options.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return toStringUrl();
    }

    private byte[] getCacheKeyBytes() {
        if (cachedBytes == null) {
            cachedBytes = toStringUrl().getBytes(CHARSET);
        }
        return cachedBytes;
    }

    private String getSafeStringUrl() {
        if (TextUtils.isEmpty(encodedUrl)) {
            String unsafeStringUrl = stringUrl;
            if (TextUtils.isEmpty(unsafeStringUrl)) {
                unsafeStringUrl = Preconditions.checkNotNull(url).toString();
            }
            // Characters in the allowed list stay literal, so existing escapes such as %20
            // survive, and others are encoded; for example, a space becomes %20.
            encodedUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$");
        }
        return encodedUrl;
    }

    private URL getUrl() throws MalformedURLException {
        if (cachedUrl == null) {
            // A malformed result throws MalformedURLException and leaves cachedUrl null, so the
            // next call retries.
            cachedUrl = new URL(getSafeStringUrl());
        }
        return cachedUrl;
    }
}
