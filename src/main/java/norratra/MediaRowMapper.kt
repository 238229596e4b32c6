package norratra

import android.database.Cursor
import android.net.Uri
import com.qihoo360.crazyidiom.common.media.MediaDetail

/**
 * One MediaStore query (content URI, columns, selection, order) and how its rows become
 * MediaDetail. By default the selection arguments are the mapper's MIME types.
 */
interface MediaRowMapper {
    fun getContentUri(): Uri

    fun projection(): Array<String>

    val selection: String?
        get() = null

    val selectionArgs: Array<String?>?
        get() = getMimeTypes()

    val sortOrder: String?
        get() = null

    fun getMimeTypes(): Array<String?>? = null

    fun fromCursor(cursor: Cursor): MediaDetail
}
