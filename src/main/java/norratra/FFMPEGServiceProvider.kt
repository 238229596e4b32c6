package norratra

import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService

/**
 * The ffmpeg service, as the router gives it for "/ffmpeg/FFMPEDGService" (one instance).
 */
object FFMPEGServiceProvider {
    @JvmStatic
    fun getService(): IFFMPEGService = ServiceManager.getFfmpegService()
}
