package norratra

import android.content.Context

/** ShareUtils under the name these callers use. */
object ShareHelper {
    @JvmStatic
    fun shareFile(context: Context, path: String) = ShareUtils.shareFile(context, path)
}
