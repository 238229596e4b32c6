package norratra

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored record (table "audio"): an audio, video or picture file of the app with the text
 * converted from it. id is the key; TransformHelper derives it from the file's path.
 * isVideo: 1 audio, 2 video, 3 picture. isFromVideo: 1 once the record is converted (text for
 * audio and pictures, the extracted audio for a video), else 0. content is the converted text,
 * secondContent its translation (translateStatus 1 when there is one). from names the job that
 * made the record ("导入", "录音", "裁切", ...).
 * The read-through properties at the end are the other names callers use for the same columns.
 */
@Entity(tableName = "audio")
data class AudioModel(
    @PrimaryKey var id: Long = 0,
    var uri: String = "",
    var tittle: String = "",
    var createTime: Long = 0,
    var dataTime: Long = 0,
    var size: Long = 0,
    var path: String = "",
    var bucket_id: Long = 0,
    var bucket_display_name: String = "",
    var duration: Long = 0,
    var extension: String = "",
    var isVideo: Int = 1,
    var isFromVideo: Int = 0,
    var content: String = "",
    var translateStatus: Int = 0,
    var secondContent: String = "",
    var from: String = "",
) {
    var unlockStatus: Int = 0
    var bitRate: Int = 0

    val mediaId: Long get() = id
    var title: String get() = tittle; set(value) { tittle = value }
    val name: String get() = tittle
    val fileName: String get() = tittle
    val addedTime: Long get() = createTime
    val modifiedTime: Long get() = dataTime
    val mimeType: String get() = extension
    val type: Int get() = isVideo
    val subType: Int get() = isFromVideo
    val state: Int get() = isFromVideo
    var status: Int get() = isFromVideo; set(value) { isFromVideo = value }
    var transcribeStatus: Int get() = isFromVideo; set(value) { isFromVideo = value }
    var resultText: String get() = content; set(value) { content = value }
    val sourceName: String get() = from
}
