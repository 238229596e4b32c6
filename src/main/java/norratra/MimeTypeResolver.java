package norratra;

import android.net.Uri;

/**
 * The MIME type the content resolver gives for a Uri; "" when it gives none.
 */
public final class MimeTypeResolver {
    private MimeTypeResolver() {
    }

    public static String resolve(Uri uri) {
        String type = AppContextProvider.getContext().getContentResolver().getType(uri);
        return type == null ? "" : type;
    }
}
