package norratra;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type of a file from the extension of its name; "" when there is none or it is unknown.
 */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String getTypeByName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }
}
