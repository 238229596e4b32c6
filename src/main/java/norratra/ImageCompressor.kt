package norratra

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** How ImageCompressor writes a picture: largest width and height, and JPEG quality. */
class CompressOptions {
    var maxWidth = Int.MAX_VALUE
    var maxHeight = Int.MAX_VALUE
    var quality = 90
}

object CompressOptionsHelper {
    fun setMaxSize(options: CompressOptions, maxWidth: Int, maxHeight: Int) {
        options.maxWidth = maxWidth
        options.maxHeight = maxHeight
    }
}

/**
 * Writes a bitmap to a JPEG file, scaled down to fit the options' largest size.
 */
object ImageCompressor {
    fun compress(bitmap: Bitmap, path: String, block: CompressOptions.() -> Unit): Boolean {
        val options = CompressOptions().apply(block)
        val scale = minOf(1f, options.maxWidth.toFloat() / bitmap.width, options.maxHeight.toFloat() / bitmap.height)
        val output = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        } else {
            bitmap
        }
        val file = File(path)
        file.parentFile?.mkdirs()
        return FileOutputStream(file).use { output.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
    }
}
