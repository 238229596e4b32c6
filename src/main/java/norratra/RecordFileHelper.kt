/*
 * Collects raw recorded audio bytes in a timestamped cache file and can turn that file into an
 * MP3. beginSave opens the file and sets the flag that write checks, so data passed before
 * beginSave or after either end call is dropped. endSave closes and deletes the file, while
 * endSaveAndConvert closes it, asks the transform service for a target path, converts PCM to MP3
 * through the FFMPEG service and then deletes the PCM file.
 */
package norratra

import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

class RecordFileHelper(private val action: String, private val format: String) {
    private var outputStream: BufferedOutputStream? = null
    /**
     * Fixed at construction, so each helper uses one file and a later beginSave reopens it,
     * truncating earlier data.
     */
    private val filePath = "${AppContextProvider.get().cacheDir}/speech_tmp_${System.currentTimeMillis()}"
    private val isBeginSave = AtomicBoolean(false)


    private fun transformFile(): File {
        var path =
            (ServiceManager.getInstance().build("/audio_transformer/TsfServiceImpl").navigation() as ITransformService).getTaskTitle(
                AppContextProvider.get(),
                action,
                format
            )
        return File(path)
    }

    fun beginSave() {
        Logger.debug("RecordFileHelper","beginSave")
        val file = File(filePath)
        if (!file.exists()) {
            file.createNewFile()
        }
        outputStream = BufferedOutputStream(FileOutputStream(file))
        isBeginSave.set(true)
    }

    fun endSave() {
        Logger.debug("RecordFileHelper","endSave")
        // The flag is cleared before the stream is closed so that write stops adding data first.
        isBeginSave.set(false)
        outputStream?.close()
        File(filePath).delete()
    }

    fun endSaveAndConvert(): File {
        Logger.debug("RecordFileHelper","endSave")
        isBeginSave.set(false)
        outputStream?.close()
        val pcmFile = File(filePath)
        val mp3File = transformFile()
        val temp = ServiceManager.getInstance().build("/ffmpeg/FFMPEDGService").navigation() as IFFMPEGService
        // runBlocking blocks the calling thread until the suspending conversion returns; its
        // result is only logged, so the MP3 path is returned whatever the outcome.
        runBlocking {
            val ret = temp.convertFormat(pcmFile.absolutePath, "pcm", mp3File.absolutePath, "mp3")
            Logger.debug("RecordFileHelper","saveFile convert mp3 ret $ret")
        }
        // The PCM file is removed once the conversion has returned.
        pcmFile.delete()
        return mp3File
    }

    fun write(data: ByteArray) {
        Logger.debug("RecordFileHelper","write isBeginSave=${isBeginSave.get()}")
        if (isBeginSave.get()) {
            outputStream?.write(data)
        }
    }
}
