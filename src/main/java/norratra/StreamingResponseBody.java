/*
 * A response body that returns its length and source exactly as given. It builds the media type
 * from the stored header string on each contentType call.
 */
package norratra;

import javax.annotation.Nullable;

import okio.BufferedSource;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class StreamingResponseBody
extends ResponseBody {
    @Nullable
    private final String contentTypeValue;
    private final long length;
    private final BufferedSource bodySource;

    public StreamingResponseBody(@Nullable String contentTypeValue, long length, BufferedSource bodySource) {
        this.contentTypeValue = contentTypeValue;
        this.length = length;
        this.bodySource = bodySource;
    }

    @Override
    public long contentLength() {
        return this.length;
    }

    @Override
    public MediaType contentType() {
        // Without a content type string, contentType returns null rather than a default type.
        String value = this.contentTypeValue;
        if (value != null) {
            return MediaType.parse(value);
        }
        return null;
    }

    @Override
    public BufferedSource source() {
        return this.bodySource;
    }
}
