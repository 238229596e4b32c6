package norratra

import com.qihoo360.crazyidiom.common.model.OcrResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Recognises the text of a picture file with the OCR service (AliOcrHelper) and returns its
 * "content", or null when nothing was recognised. allowFallback has no other engine to go to.
 */
object OcrRecognizer {
    suspend fun recognize(path: String, allowFallback: Boolean): OcrResultData? = withContext(Dispatchers.IO) {
        val data = AliOcrHelper.recognizeFile(path) ?: return@withContext null
        val content = try {
            JSONObject(data).optString("content")
        } catch (e: Exception) {
            Logger.e("OcrRecognizer", e.toString())
            null
        }
        if (content.isNullOrBlank()) null else OcrResultData(content)
    }
}
