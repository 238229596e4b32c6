/*
 * Maps MediaStore video rows to MediaDetail. It supplies the content URI, a column projection, a
 * sort order and no selection, and fromCursor reads each column by position. fromCursor's indexes
 * follow the projection order, from 0 for _ID to 8 for DURATION, so reordering one without the
 * other mismatches fields.
 */
package norratra;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

/**
 * Video related implementation
 */
class VideoRowMapper : MediaRowMapper {
    override fun getContentUri(): Uri {
        // On Android Q and later the URI is built for the external volume; earlier versions use
        // the EXTERNAL_CONTENT_URI constant.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }

    override fun projection(): Array<String> = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
        )
    /**
     * In SQL, DESC applies only to BUCKET_ID, so rows sort by _ID ascending first.
     */
    override val sortOrder: String?
        get() = "${MediaStore.MediaColumns._ID},${MediaStore.Video.Media.BUCKET_ID} DESC"

    /**
     * Null selection and arguments mean the query returns every video row.
     */
    override val selectionArgs: Array<String?>?
        get() = null
    override val selection: String?
        get() = null

    override fun fromCursor(cursor: Cursor): MediaDetail {
        val id = cursor.getLong(0)
        val name = cursor.getString(1)
        val dateAdded = cursor.getLong(2)
        val dateModified = cursor.getLong(3)
        val size = cursor.getLong(4)
        val path = cursor.getString(5)
        val bucketId = cursor.getLong(6)
        val bucketName = cursor.getString(7)
        val duration = cursor.getLong(8)
        val mimeType = FileNameUtils.getType(name)
        // The item URI appends the id to the same collection URI, so id 42 gives that URI ending
        // in /42.
        val uri = ContentUris.withAppendedId(
            getContentUri(),
            id
        )
        // A null bucket name becomes an empty string, while the other values pass through as read.
        return MediaDetail(
            id,
            uri,
            name,
            dateAdded,
            dateModified,
            size,
            path,
            bucketId,
            bucketName ?: "",
            duration,
            mimeType
        )
    }
}
