package norratra;

import android.util.Base64;

/**
 * Base64 text to bytes, for DrawableLoader's image strings.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
