/*
 * Holds the state of an audio trim screen: the preview position and the selected start/end range,
 * both in milliseconds, exposed as LiveData, and the trim itself, which runs through the FFmpeg
 * service off the main thread. Preview playback goes through AudioPlayCenter, while a TimerTask
 * polls the player every 50 ms to advance currentTime and stops playback at the range end. Seeking
 * also moves the range start. Every read uses !!, which relies on both LiveData having initial
 * values.
 */
package com.qihoo.audio.transformer.cutt

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import norratra.AudioPlayListener
import norratra.FFMPEGServiceProvider
import norratra.ToastHelper
import norratra.TransformHelper
import com.qihoo.audio.transformer.config.SingleLiveEvent
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioCutViewModel(application: Application) : AndroidViewModel(application) {
    //获取ffmpegservice
    private val ffmpegService: IFFMPEGService by lazy {
        // Resolved on first access, so the service is only looked up when a trim actually runs.
        FFMPEGServiceProvider.getService()
    }

    /**
     * 当前试听时间点
     */
    private val currentTime = MutableLiveData(0)
    fun getCurrentTime(): LiveData<Int> = currentTime

    /**
     * 裁切时间范围
     */
    private val selectionRange = MutableLiveData(Pair(0, 0))
    fun getSelectionRange(): LiveData<Pair<Int, Int>> = selectionRange

    /**
     * 裁切完成事件
     */
    private val cutSuccessEvent = SingleLiveEvent<Boolean>()
    fun getCutSuccessEvent(): SingleLiveEvent<Boolean> = cutSuccessEvent


    /**
     * At most one polling task is referenced here, and startPlay only builds a new one when this
     * is null.
     */
    private var progressTask: TimerTask? = null
    /**
     * A single timer thread runs every polling task and is cancelled in onCleared, after which it
     * cannot schedule again.
     */
    private val timer = Timer()

    override fun onCleared() {
        super.onCleared()
        cancelProgressTask()
        timer.cancel()
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so the reference is cleared to make
     * startPlay create a fresh one.
     */
    fun cancelProgressTask() {
        progressTask?.cancel()
        progressTask = null
    }

    //跳转
    fun seekTo(value: Int) {
        // postValue applies later on the main thread, so reading the values right after this may
        // still give the old ones.
        currentTime.postValue(value)
        updateRangeStart(value)
        AudioPlayCenter.seekTo(value)
    }

    //设置当前试听时间
    fun setCurrentTime(value: Int) {
        currentTime.postValue(value)
    }

    //设置裁切时间范围
    fun setSelectionRange(start: Int, end: Int) {
        selectionRange.postValue(Pair(start, end))
    }

    //选中起点更新
    private fun updateRangeStart(value: Int) {
        // Keeps the current end and replaces only the start with the seek position.
        val end = getSelectionRange().value!!.component2()
        selectionRange.postValue(Pair(value, end))
    }


    //音频裁切
    fun audioCut(mediaDetail: MediaDetail, back: (Pair<Int, String>) -> Unit) {
        // Playback is stopped before the length check, so even a rejected trim ends the preview.
        AudioPlayCenter.stop()
        //判断音频裁切长度小于1s
        val endMs = getSelectionRange().value!!.component2().toLong()
        val startMs = getSelectionRange().value!!.component1().toLong()
        // Example: a range of (1500, 2300) gives 800, which is under 1000, so a toast is shown and
        // nothing is trimmed.
        if (endMs - startMs < 1000) {
            ToastHelper.show(getApplication(), "裁剪时长太短~")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val path = mediaDetail.path
            val type = mediaDetail.type
            val context = getApplication<Application>()
            val destPath =
                TransformHelper.createUniqueFilePath(context, path, "音频裁剪", type)
            // The service takes a start and a duration, not an end: a range of (2000, 7000) is
            // passed as 2000 and 5000.
            val result = ffmpegService.trimMedia(
                path, mediaDetail.type, getSelectionRange().value!!.component1().toLong(),
                getSelectionRange().value!!.component2()
                    .toLong() - getSelectionRange().value!!.component1().toLong(),
                destPath
            )
            // A first value of 0 counts as success; only then is the output file registered as an
            // audio model.
            if (result.first == 0) {
                TransformHelper.createAudioModel(
                    getApplication(), destPath, "裁切"
                )
            }
            // The toast and the success event run on the main dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                if (result.first == 0) {
                    ToastHelper.show(getApplication(), "音频裁剪成功")
                    cutSuccessEvent.postValue(true)
                } else {
                    Log.e("音频裁剪失败:", result.second)
                    ToastHelper.show(getApplication(), "音频裁剪失败")
                }
            }
        }

    }


    fun startPlay(uri: Uri, lifecycle: Lifecycle, viewStop: () -> Unit) {
        // Example: position 9000 with range (2000, 9000) restarts the preview at 2000; otherwise
        // it resumes at the current position.
        val startPosition = if (currentTime.value!! >= selectionRange.value!!.component2()) {
            //试听进度已经到达或超过选择范围的右边界，使试听跳转到选择范围左边界
            setCurrentTime(selectionRange.value!!.component1())
            (selectionRange.value!!.component1()).toInt()
        } else {
            currentTime.value!!
        }

        AudioPlayCenter.playAudio(
            getApplication(),
            uri,
            lifecycle,
            startPosition,
            object : AudioPlayListener {
                override fun onPlayEnd() {
                    cancelProgressTask()
                    viewStop.invoke()
                }

                override fun onPlayStop() {
                    cancelProgressTask()
                    viewStop.invoke()
                }

                override fun onStart() {
                }

            })
        if (progressTask == null) {
            progressTask = object : TimerTask() {
                override fun run() {
                    val time = AudioPlayCenter.getCurrentPosition()
                    // The position is only taken once it has reached the range start and is not
                    // behind currentTime.
                    if (time >= (selectionRange.value!!.component1())) {
                        if (time >= currentTime.value!!) {
                            viewModelScope.launch(Dispatchers.Main) {
                                // Past the end, the position is clamped to the end and playback
                                // stops: with an end of 9000, a reading of 9040 sets 9000.
                                if (time >= selectionRange.value!!.component2()) {
                                    setCurrentTime(selectionRange.value!!.component2())
                                    AudioPlayCenter.stop()
                                } else {
                                    setCurrentTime(time)
                                }
                            }
                        }

                    }
                }
            }
        }
        // Drops cancelled tasks from the timer's queue.
        timer.purge()
        // Runs at once and then every 50 ms on the timer thread, which is why the update above
        // switches to Main.
        timer.schedule(progressTask, 0, 50)
    }

}
