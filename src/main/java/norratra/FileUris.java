package norratra;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// Uris for the app's own files, through the FileProvider with authority
 * "&lt;package&gt;.fileprovider" (paths in res/xml/core_file_paths.xml).
 */
public final class FileUris {
    private FileUris() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
