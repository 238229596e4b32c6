package norratra

import android.net.Uri
import android.webkit.MimeTypeMap

object MediaTypeHelper {
    /** The type (file extension) of a media Uri: from its last path segment, else from its MIME type; "" if unknown. */
    fun getType(uri: Uri): String {
        val fromName = FileNameUtils.getType(uri.lastPathSegment ?: "")
        if (fromName.isNotEmpty()) {
            return fromName
        }
        val mimeType = AppContextProvider.getAppContext().contentResolver.getType(uri) ?: return ""
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
    }
}
