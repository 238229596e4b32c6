/*
 * Keeps the chosen output audio format and a busy flag as LiveData for observers, and runs audio
 * conversions through an FFmpeg service. audioTransform rejects a target equal to the source type,
 * raises the busy flag, then on the IO dispatcher builds a unique output path, converts and
 * records the asset on success. It then switches to the main thread to clear the flag, show a
 * toast and report 0 or 1 to the callback.
 */
package com.qihoo.audio.transformer.select

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norratra.FFMPEGServiceProvider as FFMPEGServiceFactory
import norratra.ToastHelper
import norratra.TransformHelper
import com.qihoo.audio.transformer.MainActivity
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomFormatViewModel : ViewModel() {
    private val _formatType = MutableLiveData<String>()
    val formatType: LiveData<String>
        get() = _formatType

    private val _transforming = MutableLiveData(false)
    val transforming: LiveData<Boolean>
        get() = _transforming

    /**
     * Resolved on first use, so the factory is only called once a conversion runs.
     */
    private val ffmpegService: IFFMPEGService by lazy {
        FFMPEGServiceFactory.getService()
    }

    fun setFormatType(type: String) {
        // Posting is skipped when the type equals the current value, so observers are not
        // re-notified for the same format.
        if (type != _formatType.value) {
            _formatType.postValue(type)
        }
    }

    /**
     * Music/Audio Transformer
     * @param activity Activity
     * @param title Transformed Source file title
     * @param mediaDetail Source File Media Detail
     * @param targetType 目标格式
     * @param callBack 处理回调 0:成功 1: 失败
     */
    fun audioTransform(
        activity: FragmentActivity,
        title: String,
        mediaDetail: MediaDetail,
        targetType: String,
        callBack: (Int) -> Unit
    ) {
        // Case-insensitive with Locale.ROOT, so "mp3" against "MP3" counts as the same format and
        // returns 1 before any work starts.
        if (targetType.lowercase(Locale.ROOT) == mediaDetail.type.lowercase(Locale.ROOT)) {
            ToastHelper.show(activity.applicationContext, "格式一致，请选择不同的格式~")
            callBack.invoke(1)
            return
        }
        _transforming.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val source = mediaDetail.path
            val sourceType = mediaDetail.type
            val outputPath = TransformHelper.createUniqueFilePath(
                activity.applicationContext, mediaDetail.path,
                title, targetType
            )
            val ret = ffmpegService.convertFormat(source, sourceType, outputPath, targetType)
            // A first element of 0 means success; only then is the output file tracked.
            if (ret.first == 0) {
                TransformHelper.trackAssetEvent(
                    activity.applicationContext,
                    outputPath, "转换"
                )
            }
            withContext(Dispatchers.Main) {
                _transforming.postValue(false)
                if (ret.first == 0) {
                    ToastHelper.show(activity.applicationContext, "转换成功")
                    callBack.invoke(0)
                    // When started from any other activity, success opens MainActivity with
                    // argument 1 and closes the caller.
                    if (activity !is MainActivity) {
                        MainActivity.start(activity, 1)
                        activity.finish()
                    }
                } else {
                    ToastHelper.show(activity.applicationContext, "转换失败")
                    callBack.invoke(1)
                }
            }
        }
    }

    companion object {
        /**
         * Fixed uppercase names; getSupportedFormats hands out this same list each time.
         */
        private val SUPPORTED_FORMATS =
            listOf<String>(
                "MP3",
                "WAV",
                "AAC",
                "M4A",
                "AMR",
                "FLAC"
            )

        fun getSupportedFormats(): List<String> {
            return SUPPORTED_FORMATS
        }

    }
}
