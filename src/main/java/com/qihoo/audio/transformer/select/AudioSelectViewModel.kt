/*
 * Holds the state for an audio tool screen whose action is a ToolActionEvent read from the
 * launching Intent. The screen can run one FFmpeg job on a single media item or combine an ordered
 * list of items. Each job sets loading and statusText, then runs the FFmpeg call and saves the
 * output on Dispatchers.IO. It then switches to the main thread to report stats, show a toast and
 * fire finishEvent on success. The audios property stays unset until loadAudios is called. The
 * mediaList property is changed only through addMedia, removeMedia and moveMedia.
 */
package com.qihoo.audio.transformer.select

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import norratra.AudioModel
import norratra.EventTracker
import norratra.FFMPEGServiceProvider
import norratra.Logger
import norratra.StatisticsReporter
import norratra.TransformHelper
import norratra.Toaster
import com.elraro.database.AudioDatabase
import com.qihoo.audio.transformer.config.SingleLiveEvent
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioSelectViewModel(application: Application, intent: Intent) :
    AndroidViewModel(application) {
    /**
     * Stays uninitialized until loadAudios runs, so reading audios earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _audios: LiveData<List<AudioModel>>
    val audios: LiveData<List<AudioModel>> get() = _audios

    // 要合并的音频
    private val _mediaList = MutableLiveData<MutableList<MediaDetail>>()
    val mediaList: LiveData<MutableList<MediaDetail>> get() = _mediaList
    private var _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> get() = _loading
    private var _statusText = MutableLiveData<String>("")
    val statusText: LiveData<String> get() = _statusText
    val finishEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * The cast fails if the Intent lacks this extra, so the screen must always be started with it.
     */
    private val actionEvent = intent.getSerializableExtra("AUDIO_ACTION_NAME") as ToolActionEvent
    val prePage: String = intent.getStringExtra("prePage") as String
    val page: String = actionEvent.page
    /**
     * The service is looked up on first access, which usually happens inside an IO coroutine, and
     * is then reused for the lifetime of the ViewModel.
     */
    private val ffmpegServiceHolder = lazy { FFMPEGServiceProvider.getService() }
    private val ffmpegService: IFFMPEGService get() = ffmpegServiceHolder.value

    // 音频降噪
    fun audioNoise(actionEvent: ToolActionEvent, media: MediaDetail) {
        _loading.postValue(true)
        _statusText.postValue("努力降噪中...")
        viewModelScope.launch(Dispatchers.IO) {
            if (Logger.isEnabled()) {
                Log.d("audioNoise", "audioNoise $actionEvent $media")
            }
            val inputPath = media.path
            // The type is already the file's extension.
            val extraFormat = media.type
            val context = getApplication<Application>()
            val outputPath =
                TransformHelper.createUniqueFilePath(context, inputPath, actionEvent.tittle, "mp3")
            val result =
                ffmpegService.concatSegments(inputPath, extraFormat, outputPath)
            // A first value of 0 in the returned pair is the only case treated as success. Any
            // other value skips saving and leads to the failure toast.
            if (result.first == 0) {
                TransformHelper.saveAudio(context, outputPath, "降噪")
            }
            withContext(Dispatchers.Main) {
                if (result.first == 0) {
                    EventTracker.reportAction(
                        ToolActionEvent.AUDIO_NOISE_REDUCTION,
                        media.from,
                        page,
                        prePage,
                        null
                    )
                    Toaster.show(context, "降噪成功")
                    finishEvent.postValue(true)
                } else {
                    Toaster.show(context, "降噪失败")
                }
                // Loading is cleared on both branches, so the spinner never sticks after a
                // failure.
                _loading.postValue(false)
            }

        }
    }

    // 视频转语音
    fun videoToAudio(media: MediaDetail) {
        _loading.postValue(true)
        _statusText.postValue("努力提取中...")
        viewModelScope.launch(Dispatchers.IO) {
            val inputPath = media.path
            val extraFormat = media.type
            val context = getApplication<Application>()
            val outputPath =
                TransformHelper.createUniqueFilePath(context, inputPath, actionEvent.tittle, "mp3")
            val result = ffmpegService.mergeAudio(inputPath, extraFormat, outputPath)
            if (result.first == 0) {
                TransformHelper.saveAudio(context, outputPath, "视频转语音")
                TransformHelper.insertAudio(
                    AudioModel(
                        id = media.id,
                        uri = media.uri.toString(),
                        tittle = media.name,
                        createTime = media.dateAdd,
                        dataTime = System.currentTimeMillis() / 1000,
                        size = media.size,
                        path = inputPath,
                        bucket_id = media.bucketId,
                        bucket_display_name = media.bucketName,
                        duration = media.duration,
                        extension = extraFormat,
                        isVideo = 2,
                        isFromVideo = 1,
                        from = media.from
                    )
                )
            }
            withContext(Dispatchers.Main) {
                _loading.postValue(false)
                if (result.first == 0) {
                    Toaster.show(getApplication(), "语音提取成功～")
                    finishEvent.postValue(true)
                } else {
                    Toaster.show(getApplication(), "语音提取失败")
                }
            }
        }
    }

    // 添加要合并的音频
    fun addMedia(media: MediaDetail) {
        val list = _mediaList.value
        if (list != null) {
            // The current list is changed in place before setting, so anyone holding the old value
            // sees the change at once.
            list.add(media)
            _mediaList.value = list
        } else {
            _mediaList.value = mutableListOf(media)
        }
    }

    // 移除要合并的音频
    fun removeMedia(media: MediaDetail) {
        // The report is sent even when the list is null or does not contain the media.
        StatisticsReporter.report(
            "click",
            EventTracker.pageName(actionEvent),
            "sort_delete",
            type = ITransformService.typeMapper.map(media.from),
            ext = null
        )
        val list = _mediaList.value
        if (list != null) {
            // The item is matched by equality. If no item matches, the list is unchanged but is
            // still posted.
            list.remove(media)
            // A fresh copy is posted, so observers receive a different list instance from the one
            // they held.
            _mediaList.postValue(list.toMutableList())
        }
    }

    // 调整要合并的音频顺序
    fun moveMedia(start: Int, end: Int) {
        val list = _mediaList.value
        if (list != null) {
            list.add(end, list.removeAt(start))
            // The same list instance is mutated and then posted.
            _mediaList.postValue(list)
        }
    }

    // 合并要合并的音频
    fun combineAudios() {
        // At least two items are required. With zero or one item, only a toast is shown and no job
        // starts.
        if (_mediaList.value == null || _mediaList.value!!.size < 2) {
            Toaster.show(getApplication(), "合并音频数量必须大于2")
            return
        }
        _loading.postValue(true)
        _statusText.postValue("努力合并中...")
        viewModelScope.launch(Dispatchers.IO) {
            val audioList = _mediaList.value!!
            // Joins each item's mapped source type with "|", so two items mapped to "a" and "b"
            // give "a|b". That value is sent with both stat reports.
            val fromStr = audioList.joinToString("|") { ITransformService.typeMapper.map(it.from) }
            val context = getApplication<Application>()
            val outputPath =
                TransformHelper.createFilePath(context, actionEvent.tittle, _mediaList.value!![0].type)
            EventTracker.reportStart(ToolActionEvent.AUDIO_COMBINE, fromStr, prePage, null)
            // The paths and types are passed as two parallel lists in the current list order, so
            // index i in both lists describes the same item.
            val result = ffmpegService.mixTracks(
                audioList.map { it.path },
                audioList.map { it.type },
                outputPath
            )
            if (result.first == 0) {
                TransformHelper.saveAudio(context, outputPath, "合并")
            }
            withContext(Dispatchers.Main) {
                _loading.postValue(false)
                // The action is reported on success and on failure, unlike audioNoise.
                EventTracker.reportAction(
                    ToolActionEvent.AUDIO_COMBINE,
                    fromStr,
                    page,
                    prePage,
                    ext = null
                )
                if (result.first == 0) {
                    Toaster.show(context, "语音合并成功～")
                    finishEvent.postValue(true)
                } else {
                    Toaster.show(context, "语音合并失败")
                }
            }
        }
    }

    /**
     * Must be called before audios is observed. It chooses the video-only query for VIDEO_TO_AUDIO
     * and the full audio query for every other action.
     */
    fun loadAudios() {
        _audios = if (actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) {
            AudioDatabase.getInstance(getApplication()).audioDao().videoAudios()
        } else {
            AudioDatabase.getInstance(getApplication()).audioDao().allAudios()
        }
    }

}
