/*
 * Turns a picked Uri into a file path on disk. A file uri gives its own path. A content uri first
 * tries the provider's DATA column and uses it only if it names an existing file; otherwise the
 * content is streamed into the cache folder under "picked" and the copy's path is returned.
 */
package norratra;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths of picked content.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * The file path of uri: a file uri's own path, the media store's path of a content uri, or else a
     * copy of the content in the cache folder. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // Query failures are logged and fall through to copying, so a provider without usable
        // columns still yields a copy.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA path counts only if it is a regular file on disk; a stale or missing
                // path falls back to the copy.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).isFile()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            Logger.e("UriUtils", e.toString());
        }
        // getName keeps only the last segment of the display name, so "a/b.png" gives "b.png";
        // without a name, the uri's hash code names the file. A later pick with the same name
        // replaces the earlier copy.
        File copy = new File(new File(context.getCacheDir(), "picked"), name != null ? new File(name).getName() : String.valueOf(uri.hashCode()));
        copy.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("UriUtils", e.toString());
            return null;
        }
    }
}
