/*
 * Splits an audio file into two clips at a chosen position through the FFmpeg service, and tracks
 * a playback marker for the UI. A timer task polls the player every 50 ms and writes the position
 * into the progress and position LiveData, which seekTo and setPosition also write. audioSplit
 * reads that position as the cut point and runs on the IO dispatcher. When the result code is 0 it
 * saves both outputs, then reports on the main thread through a toast and a one-shot result event.
 */
package com.qihoo.audio.transformer.split

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import norratra.ServiceManager
import norratra.ToastUtils
import norratra.TransformHelper
import com.qihoo.audio.transformer.config.SingleLiveEvent
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class AudioSplitViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both LiveData start at 0, so the !! reads in audioSplit and the poll task find a value even
     * before any playback.
     */
    private val progressLiveData = MutableLiveData<Int>(0)
    private val positionLiveData = MutableLiveData<Int>(0)
    private val resultEvent = SingleLiveEvent<Boolean>()
    private val timer = Timer()
    /**
     * Holds the task currently scheduled on timer, or null when polling is stopped.
     */
    private var pollTask: TimerTask? = null

    @Suppress("SpellCheckingInspection")
    private val ffmpegService: IFFMPEGService by lazy {
        ServiceManager.getFfmpegService()
    }

    fun audioSplit(mediaDetail: MediaDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val path = mediaDetail.path
            val suffix = mediaDetail.type
            // Both outputs get the source's type as suffix, matching the type passed to
            // extractClip.
            val outputName1 = TransformHelper.createUniqueFilePath(getApplication(), path, "音频分割-first", suffix)
            val outputName2 = TransformHelper.createUniqueFilePath(getApplication(), path, "音频分割-second", suffix)
            // Split at the current position: first part before it, second part after it
            val result = ffmpegService.extractClip(path, mediaDetail.type, positionLiveData.value!!.toLong(), mediaDetail.duration, outputName1, outputName2)
            // A first value of 0 is treated as success, and only then are both clips saved.
            if (result.first == 0) {
                TransformHelper.saveAudio(getApplication(), outputName1, "分割")
                TransformHelper.saveAudio(getApplication(), outputName2, "分割")
            }
            // The toast and event are issued from the main dispatcher once the IO work is done.
            viewModelScope.launch(Dispatchers.Main) {
                if (result.first == 0) {
                    ToastUtils.show(getApplication(), "音频分割成功")
                    resultEvent.postValue(true)
                } else {
                    ToastUtils.show(getApplication(), "音频分割失败")
                }
            }
        }
    }

    fun getProgressLiveData(): LiveData<Int> = progressLiveData

    fun getResultEvent(): SingleLiveEvent<Boolean> = resultEvent

    fun getPositionLiveData(): LiveData<Int> = positionLiveData

    fun reset() {
        setPosition(0)
        progressLiveData.postValue(0)
        stopPollTask()
    }

    override fun onCleared() {
        super.onCleared()
        timer.cancel()
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so startPlay always builds a fresh one
     * after this.
     */
    fun stopPollTask() {
        pollTask?.cancel()
        pollTask = null
    }

    /**
     * Writing positionLiveData here lets a backward seek lower the floor that the poll task
     * compares against.
     */
    fun seekTo(position: Int) {
        progressLiveData.postValue(position)
        positionLiveData.postValue(position)
        AudioPlayCenter.seekTo(position)
    }

    fun setPosition(position: Int) {
        positionLiveData.postValue(position)
    }

    fun startPlay() {
        stopPollTask()
        if (pollTask == null) {
            // Polls the playback position and only moves the marker forward
            pollTask = object : TimerTask() {
                override fun run() {
                    val position = AudioPlayCenter.getCurrentPosition()
                    // A backward reading is ignored: with the marker at 3000 and the player at
                    // 2950, nothing is posted.
                    if (position >= positionLiveData.value!!) {
                        viewModelScope.launch(Dispatchers.Main) {
                            progressLiveData.postValue(position)
                            positionLiveData.postValue(position)
                        }
                    }
                }
            }
        }
        // Purging drops cancelled tasks from the timer queue before the new task starts at once
        // and repeats every 50 ms.
        timer.purge()
        timer.schedule(pollTask, 0, 50)
    }
}
