/*
 * Maps MediaStore audio rows to MediaDetail objects. It supplies the external audio content URI,
 * the column projection, the sort order and the selection for a query, and fromCursor turns each
 * row into a MediaDetail whose content URI is built from the row id.
 */
package norratra;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

public final class AudioMediaMapper
implements MediaRowMapper {
    @Override
    public MediaDetail fromCursor(Cursor cursor) {
        RuntimeChecks.checkParameterNotNull(cursor, "cursor");
        // Columns are read by position 0 to 8, which is the order projection() lists them in;
        // changing one list means changing the other.
        long id = cursor.getLong(0);
        String name = cursor.getString(1);
        long dateAdded = cursor.getLong(2);
        long dateModified = cursor.getLong(3);
        long size = cursor.getLong(4);
        String path = cursor.getString(5);
        long albumId = cursor.getLong(6);
        String album = cursor.getString(7);
        long duration = cursor.getLong(8);
        // The type is derived from the display name through FileNameUtils, not from a MIME column
        // of the row.
        String type = FileNameUtils.getType(name);
        Uri uri = ContentUris.withAppendedId(this.getContentUri(), id);
        RuntimeChecks.checkExpressionNotNull(uri, "withAppendedId(\n        \u2026\n            id\n        )");
        RuntimeChecks.checkExpressionNotNull(name, "name");
        RuntimeChecks.checkExpressionNotNull(path, "path");
        // A null album becomes an empty string, whereas name, path and type must all be non-null
        // to pass their checks.
        String albumName = album;
        if (album == null) {
            albumName = "";
        }
        RuntimeChecks.checkExpressionNotNull(type, "type");
        return new MediaDetail(id, uri, name, dateAdded, dateModified, size, path, albumId, albumName, duration, type, "", 0, "");
    }

    @Override
    public String[] getMimeTypes() {
        return (String[])SetUtils.setOf("audio/ogg").toArray(new String[0]);
    }

    @Override
    public Uri getContentUri() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        RuntimeChecks.checkExpressionNotNull(uri, "EXTERNAL_CONTENT_URI");
        return uri;
    }

    @Override
    public String[] projection() {
        return new String[]{"_id", "_display_name", "date_added", "date_modified", "_size", "_data", "album_id", "album", "duration"};
    }

    @Override
    public String getSortOrder() {
        return "date_modified DESC,date_added DESC";
    }

    @Override
    public String getSelection() {
        return "mime_type!=?";
    }
}
