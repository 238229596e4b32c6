/*
 * Backs an import screen that lists device audio, or video when the action is VIDEO_TO_AUDIO, lets
 * the user filter it by name and saves a picked item as an AudioModel row. loadAudios must run
 * after actionEvent is set; it scans the media store, keeps only entries whose file exists and
 * publishes both the full and filtered lists. A content observer reruns the scan when the store
 * changes. impactMedia fills in a missing duration or type on the IO dispatcher, then inserts the
 * row and signals success.
 */
package com.qihoo.audio.transformer.impart

import android.app.Application
import android.database.ContentObserver
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import norratra.AudioModel
import norratra.ContentObserverHelper
import norratra.MediaTypeHelper
import norratra.ServiceManager
import norratra.ToastUtils
import norratra.ToolReporter
import norratra.TransformHelper
import com.qihoo.audio.transformer.config.SingleLiveEvent
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo360.crazyidiom.common.interfaces.IMediaService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class AudioImportViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before loadAudios, impactMedia or an insert runs, since each reads it to
     * choose audio or video behaviour.
     */
    lateinit var actionEvent: ToolActionEvent
    /**
     * Registered once by the first loadAudios call and unregistered in onCleared.
     */
    private var contentObserver: ContentObserver? = null

    private val _audios = MutableLiveData<List<MediaDetail>>(emptyList())
    val audios: LiveData<List<MediaDetail>> get() = _audios

    /**
     * Always a subset of _audios, or all of it when no keyword is set.
     */
    private val _filteredAudios = MutableLiveData<List<MediaDetail>>(emptyList())

    val filteredAudios: LiveData<List<MediaDetail>> get() = _filteredAudios

    private val _emptyState = MutableLiveData(false)
    val emptyState: LiveData<Boolean> get() = _emptyState

    val importSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val mediaService: IMediaService by lazy { ServiceManager.getInstance().getService(IMediaService::class.java) }

    private suspend fun insertAudioToDB(detail: MediaDetail) {
        // Import time is stored in seconds: 1700000000123 ms becomes 1700000000.
        val audioModel =
            AudioModel(
                detail.id,
                detail.uri.toString(),
                detail.name,
                detail.dateAdd,
                System.currentTimeMillis() / 1000,
                detail.size,
                detail.path,
                detail.bucketId,
                detail.bucketName,
                detail.duration,
                detail.type,
                if (actionEvent != ToolActionEvent.VIDEO_TO_AUDIO) 1 else 2,  //1转换音频  2提取音频
                from = "导入"
            )
        // The database write is moved to the IO dispatcher, so callers may be on any thread.
        withContext(Dispatchers.IO) {
            TransformHelper.insertAudio(audioModel)
        }
    }

    private suspend fun insertToDb(detail: MediaDetail) {
        insertAudioToDB(detail)
        // postValue is used because this runs inside the IO coroutine started by impactMedia.
        importSuccess.postValue(true)
        if (actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) {
            ToastUtils.show(getApplication(), "视频导入成功~")
        } else {
            ToastUtils.show(getApplication(), "音频导入成功~")

        }
    }

    fun impactMedia(mediaDetail: MediaDetail) {
        ToolReporter.report(actionEvent, "import", "click")
        // Differing sizes mean a search filter is active, so the pick is also reported as a
        // successful search.
        if (filteredAudios.value!!.size != audios.value!!.size) {
            ToolReporter.report(actionEvent, "search_success", "return")
        }
        viewModelScope.launch(Dispatchers.IO) {
            // -1 marks an unknown duration, which is then read from the file path.
            if (mediaDetail.duration == -1L) {
                mediaDetail.duration = TransformHelper.getDuration(mediaDetail.path)
            }
            if (mediaDetail.type.isEmpty()) {
                mediaDetail.type = MediaTypeHelper.getType(mediaDetail.uri)
            }
            // If the type is still empty after probing the uri, nothing is inserted and only a
            // failure toast is shown.
            if (mediaDetail.type.isEmpty()) {
                ToastUtils.show(getApplication(), "导入失败，格式解析错误～")
            } else insertToDb(mediaDetail)

        }
    }


    fun loadAudios() {
        // The empty state shows while the list is null or empty, before the scan below finishes.
        if (filteredAudios.value != null) {
            if (filteredAudios.value!!.isEmpty()) {
                showEmptyState()
            }
        } else showEmptyState()

        viewModelScope.launch {
            val data = if (actionEvent != ToolActionEvent.VIDEO_TO_AUDIO)
                mediaService.scanAudio(getApplication())
            else mediaService.scanVideo(getApplication())
            // Drops store entries whose file no longer exists on disk.
            val  filterData =data.filter {
               File(it.path).exists()
            }
            _audios.postValue(filterData)
            _filteredAudios.postValue(filterData)
            hideEmptyState()
        }

        // The null check keeps observer callbacks, which call loadAudios again, from registering a
        // second observer.
        if (contentObserver == null) {
            contentObserver = ContentObserverHelper.register(
                getApplication<Application>().getContentResolver(),
                if (actionEvent != ToolActionEvent.VIDEO_TO_AUDIO) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            ) { loadAudios() }
        }
    }

    fun filterAudios(keyword: String?) {
        if (keyword != null && keyword.isNotEmpty()) {
            // Case-insensitive substring match on the name, e.g. "rec" matches "Recording.mp3"; a
            // null or empty keyword restores the full list.
            val filtered = audios.value?.filter { it.name.contains(keyword, ignoreCase = true) }
            _filteredAudios.postValue(filtered)
        } else {
            _filteredAudios.postValue(audios.value)
        }
    }

    fun showEmptyState() {
        _emptyState.postValue(true)
    }

    private fun hideEmptyState() {
        _emptyState.postValue(false)
    }

    override fun onCleared() {
        // Unregistering stops store changes from rescanning after the ViewModel is gone.
        contentObserver?.let { getApplication<Application>().contentResolver.unregisterContentObserver(it) }
        contentObserver = null
        super.onCleared()
    }
}
