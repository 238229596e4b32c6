/*
 * Both entry points build an ACTION_SEND intent and pass it to start. start wraps the intent in a
 * chooser titled "分享" and adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package norratra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Hands a file or a text to the system share sheet. Files go out as content Uris of the app's FileProvider
 * (FileUris).
 */
object ShareUtils {
    @JvmStatic
    fun shareFile(context: Context, path: String) {
        val file = File(path)
        val uri = FileUris.getUriForFile(context, file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the chosen app open the content Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        start(context, intent)
    }

    @JvmStatic
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        start(context, intent)
    }

    private fun start(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, "分享")
        // The flag goes on the chooser because the chooser is the intent that is actually started.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
