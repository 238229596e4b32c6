/*
 * Loads the audio list from the media service in a background coroutine and passes it to whatever
 * listener is set when the scan finishes; the service is looked up lazily on the first load.
 */
package norratra

import com.qihoo360.crazyidiom.common.interfaces.IMediaService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaLoader  {

    private var listener: LoadListener? = null

    private val mediaServiceProvider: IMediaService by lazy {
        ServiceManager.getInstance().getService(IMediaService::class.java)
    }

    fun loadMedia() {

        GlobalScope.launch {
            val listMediaDetail = mediaServiceProvider.scanAudio(AppContextProvider.a())
            // The listener is read only after scanning returns, so setting or clearing it before
            // then changes who is called, and the callback runs on the launch's default dispatcher
            // thread.
            listener?.onMediaLoaded(listMediaDetail)
        }
    }

    fun setListener(listener: LoadListener?) {
        this.listener = listener
    }

    interface LoadListener {
        fun onMediaLoaded(list: List<MediaDetail>)
    }
}
