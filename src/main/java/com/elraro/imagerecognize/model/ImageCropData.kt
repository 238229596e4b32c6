/*
 * Holds one image's crop state and serializes it to JSON via GsonUtils, while resizeScale maps
 * corner points between downsampled and full-size coordinates using sampledSize.
 */
package com.elraro.imagerecognize.model

import android.graphics.Point
import norratra.GsonUtils
import java.io.Serializable

data class ImageCropData(
    var imageUrl: String,
    var mCropPoints: Array<Point>? = null,
    var rotateAngle: Int = 0,
    var isChanged: Boolean = false,
    var autoScanEnable: Boolean = true,
    var sampledSize: Int = 1
) :
    Serializable {

    /**
     * 按当前的缩放比例还原或计算点
     */
    fun resizeScale(points: Array<Point>?, need: Boolean = true): Array<Point> {
        val resPoint = mutableListOf<Point>()
        // A null array yields an empty result rather than null.
        points?.forEach { point ->
            val pt = Point()
            if (need) {
                pt.x = point.x * sampledSize
                pt.y = point.y * sampledSize
            } else {
                // Integer division truncates: x=7 with sampledSize 2 gives 3, so scaling back up
                // gives 6, not 7.
                pt.x = point.x / sampledSize
                pt.y = point.y / sampledSize
            }

            resPoint.add(pt)
        }
        return resPoint.toTypedArray()
    }

    override fun toString(): String {
        // Produces a JSON form of the object, points included, instead of the data-class default.
        return GsonUtils.getInstance().toJson(this)
    }

    fun transPointsToString(points: Array<Point>?): String {
        return GsonUtils.getInstance().toJson(points)
    }
}
