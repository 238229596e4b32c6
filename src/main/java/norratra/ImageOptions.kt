package norratra

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options for one bitmap transformation.
 */
object ImageOptions {
    @JvmStatic
    fun transformOf(transformation: Transformation<Bitmap>): RequestOptions = RequestOptions.bitmapTransform(transformation)
}
