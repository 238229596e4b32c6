package norratra

import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Extracts the sound track of a video into an mp3 through the FFmpeg service, off the main thread.
 * The callback resumes with the service's result, a Pair whose first value 0 means success.
 */
class AudioExtractor private constructor() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private val instance by lazy { AudioExtractor() }

        fun get(): AudioExtractor = instance
    }

    fun extractAudio(videoPath: String, fileName: String?, outputPath: String, callback: Continuation<Any?>) {
        Logger.log("AudioExtractor", "extractAudio $fileName -> $outputPath")
        scope.launch {
            val result = runCatching {
                val service = ServiceManager.getInstance().build("/ffmpeg/FFMPEDGService").navigation() as IFFMPEGService
                service.mergeAudio(videoPath, File(videoPath).extension, outputPath)
            }
            callback.resumeWith(result)
        }
    }
}
