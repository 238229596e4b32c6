/*
 * Brings media files into the app's private transform folder and records them in AudioDatabase.
 * importFromUri resolves a display name, reserves a unique path with createUniqueFilePath and
 * copies the content there. createAudioModel then builds an AudioModel with size, duration and a
 * path-derived id, and stores it through insertAudio. insertAudio reports a statistics event when
 * a record is new or its subType changed.
 */
package norratra

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import com.elraro.database.AudioDatabase
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.usercenter.UserAccountManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

object TransformHelper {

    /**
     * Prefers the provider's DISPLAY_NAME for content URIs; for other schemes, or when no row or
     * column comes back, uses the last segment of uri.path.
     */
    @SuppressLint("Range")
    private fun resolveDisplayName(context: Context, uri: Uri): String? {
        // uri is content://
        // 处理文件名
        var displayName = if (uri.scheme == "content") {
            var name: String? = null
            context.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    // moveToFirst() returns false if the cursor has 0 rows.
                    if (cursor.moveToFirst()) {
                        val columnIndex =
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                        if (columnIndex >= 0) {
                            name = cursor.getString(columnIndex)
                            Logger.info("TransformHelper", "displayName from provider is $name")
                        }
                    }
                }
            name
        } else null

        // 如果内容提供者取不到值，就自己处理
        if (displayName == null) {
            // removeExtension defaults to true here, which keeps the extension, so /x/rec.m4a
            // gives rec.m4a.
            displayName = getFileName(uri.path)
        }

        return displayName
    }


    /**
     * 存在同名也不影响，因为加了数字后缀
     */
    fun createFilePath(context: Context, action: String, suffix: String): String {
        // A null prefix makes the base name the formatted current date.
        return createUniqueFilePath(context, null, action, suffix)
    }

    /**
     * 创建一个不存在的唯一文件路径，如果重名则添加后缀数字（x）
     */
    fun createUniqueFilePath(context: Context, prefix: String?, action: String, suffix: String): String {
        // Paths live under filesDir/transform, which is created on demand.
        val dir = File(context.filesDir.toString() + "/transform")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val firstCreatePath = dir.absolutePath
        val fileName = if (TextUtils.isEmpty(prefix)) {
            Formats.dateFormat.format(Date())
        } else {
            // With removeExtension false, the directory and the extension are dropped, so a prefix
            // of song.mp3 becomes song.
            getFileName(prefix!!, false)
        }
        // 避免重名
        var filePath = "$firstCreatePath/${action}_${fileName}.$suffix"
        var start = 1
        // Counts up from 1 until a free name is found: with action 导入, name song and suffix mp3,
        // an existing 导入_song.mp3 leads to 导入_song(1).mp3, then 导入_song(2).mp3. Only the name is
        // checked; no file is created here.
        while (File(filePath).exists()) {
            filePath = "$firstCreatePath/${action}_${fileName}(${start++}).$suffix"
        }

        if (Logger.isEnabled()) {
            Log.d("TransformHelper", "createNewFilePath $filePath")
        }
        return filePath
    }

    /**
     * Returns the duration metadata, which MediaMetadataRetriever gives in milliseconds. A null
     * path skips setDataSource, and any exception, including missing metadata reaching the !!,
     * yields 0.
     */
    fun getDuration(filePath: String?): Long {
        val mmr = MediaMetadataRetriever()
        var duration = 0L
        try {
            if (filePath != null) {
                mmr.setDataSource(filePath)
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } catch (e: Exception) {
            // 读取失败时返回 0
        } finally {
            // Runs on every path, so the retriever is released whether or not reading succeeded.
            mmr.release()
        }
        return duration
    }

    /**
     * start is just past the last slash, and end is the last dot unless that dot sits before
     * start. For /a/b/rec.m4a, start is 5 and end is 8, so true returns rec.m4a and false returns
     * rec; a null path gives an empty string.
     */
    fun getFileName(filePath: String?, removeExtension: Boolean = true): String {
        if (filePath != null) {
            var start = filePath.lastIndexOf("/")
            var end = filePath.lastIndexOf(".")
            start = if (start == -1) 0 else start + 1
            end = if (end == -1 || end < start) filePath.length else end

            return if (removeExtension) filePath.substring(
                start,
                filePath.length
            ) else filePath.substring(start, end)
        }
        return ""
    }

    fun getExtension(filePath: String?): String {
        if (filePath != null) {
            val position = filePath.lastIndexOf(".")
            // Takes the text after the last dot, so a.tar.gz gives gz; no dot or a null path gives
            // an empty string.
            return if (position == -1) "" else filePath.substring(position + 1, filePath.length)
        }
        return ""
    }

    /**
     * 从外部文件导入到当前项目，主要使用Uri格式
     * Uri.scheme == file
     * Uri.scheme == content
     */
    fun importFromUri(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val displayName: String? = resolveDisplayName(context, uri)

        var file: File? = null
        try {
            // A null or dotless display name gives an empty suffix, so the path ends in a bare
            // dot; a null name also makes the base name the current date.
            val filePath = createUniqueFilePath(context, displayName, "导入", getExtension(displayName))
            val inputStream = BufferedInputStream(contentResolver.openInputStream(uri))
            inputStream.use {
                // Assigned before copying, so a failed or partial copy still reaches the length
                // check below.
                file = File(filePath)
                file!!.deleteOnExit()
                val outputStream = FileOutputStream(File(filePath))
                outputStream.use {
                    inputStream.copyTo(it, 8192)
                }
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed; the file check that follows decides the result.
            Logger.error("TransformHelper", "fail", e)
        }
        // file stays null only if an exception came before the assignment; an empty file is merely
        // marked for deletion at VM exit.
        if (file == null || file!!.length() <= 0L) {
            file?.deleteOnExit()
            return null
        }

        return file!!.absolutePath
    }


    /**
     * 插入一条本地数据
     */
    fun insertAudio(audio: AudioModel?): Long {
        var rowId = -1L
        if (audio != null) {
            val context = AppContextProvider.getContext()
            val audioDb = AudioDatabase.getInstance(context).audioDao()

            // 查找之前是否已经存在
            val audioInDb = audioDb.findById(audio.mediaId)
            // -1 stands for no stored record, so the event below fires for every new record and
            // for any subType change on an existing one.
            val oldSubType = audioInDb?.subType ?: -1

            rowId = audioDb.insert(audio)
            if (Logger.isEnabled()) {
                Log.d("TransformHelper", "insertToDb rowId=$rowId , ${oldSubType} audioModel=$audio ")
            }

            if (oldSubType == -1 || oldSubType != audio.subType) {
                // Resolves to the private four-argument overload. subType 1 reports sub and
                // anything else reports add; code is 0 on success and -1 when insert returned -1.
                trackAssetEvent(if (audio.subType == 1) "sub" else "add",
                    ITransformService.typeMapper.map(audio.from),
                    if (rowId != -1L) "0" else "-1",
                    audio
                )
            }
        }
        return rowId
    }

    /**
     *  插入数据库
     */
    fun createAudioModel(context: Context, filePath: String?,
                         from: String = "",
                         convertedText: String = "",
                         sourceType: Int = 1,
                         type: String = "",
                         translatedText: String = ""): AudioModel? {
        var audioModel: AudioModel? = null
        if (filePath != null) {
            val time = getFileName(filePath)
            // The id is the hash of the normalized path, so saving the same file again yields the
            // same mediaId, which insertAudio uses to spot an existing record.
            val mediaId: Long = PathNormalizer.normalize(filePath).hashCode().toLong()
            val audioFile = File(filePath)
            val mediaUri = FileUris.getUriForFile(context, audioFile).toString()
            // Timestamps are in seconds. The two 0/1 flags tell whether converted and translated
            // text were given, and an empty type falls back to FileNameUtils.getType on the file
            // name.
            audioModel = AudioModel(mediaId,
                mediaUri,
                time,
                System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000,
                audioFile.length(),
                filePath, 0,
                "",
                getDuration(filePath), type.ifEmpty { FileNameUtils.getType(time) }, sourceType,
                if (TextUtils.isEmpty(convertedText)) 0 else 1, convertedText,
                if (TextUtils.isEmpty(translatedText)) 0 else 1, translatedText, from
            )
            val rowId = insertAudio(audioModel)
            // A failed insert returns null, the same as a null path.
            if (rowId == -1L) {
                // 插入失败
                audioModel = null
            }
        }
        return audioModel
    }

    /**
     * Stores the file as a record made by the job named from.
     */
    fun saveAudio(context: Context, filePath: String, from: String): AudioModel? =
        createAudioModel(context, filePath, from)

    /**
     * Records the file of a job as an asset, the same as saveAudio.
     */
    fun trackAssetEvent(context: Context, filePath: String, from: String): AudioModel? =
        saveAudio(context, filePath, from)

    /**
     * Writes the changed fields of a stored record back.
     */
    fun updateAudio(audio: AudioModel?) {
        if (audio != null) {
            AudioDatabase.getInstance(AppContextProvider.getContext()).audioDao().update(audio)
        }
    }

    /**
     * Fills the map in insertion order: action, type and code always; record fields when a model
     * is given; uid only for a signed-in user with an id; vip from the service fetched through
     * ServiceRouter on each call.
     */
    private fun trackAssetEvent(action: String, type: String, code: String, audioModel: AudioModel?) {
        val map = linkedMapOf<String, String>().apply {
            put("action", action)
            put("type", type)
            put("code", code)
            audioModel?.let {
                put("media_id", it.mediaId.toString())
                put("time", it.tittle)
                put("str_cnt", it.content.length.toString())
                put("media_type", it.isVideo.toString())
            }
            UserAccountManager.getUser()?.let { user ->
                user.id?.let { id ->
                    put("uid", id.toInt().toString())
                }
            }
            val vipService = ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
            put("vip", if (vipService.isVipActive()) "1" else "0")
        }
        StatisticsReporter.report("lywz_user_asset", map)
    }
}
