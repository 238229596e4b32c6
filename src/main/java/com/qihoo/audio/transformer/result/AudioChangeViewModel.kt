/*
 * Backs a screen that shows the text produced from one stored audio record. The record comes from
 * the database as LiveData through loadAudioModel, which must run before audioModel, reportEvent
 * or reportFirstShow is used. The five toolbar items fixed in init do nothing but post one-shot
 * action events for the screen to handle. Other state is the font size mapped from a level index
 * and the playback progress, which a Timer refreshes every 50 ms until cancelTimer or onCleared
 * stops it.
 */
package com.qihoo.audio.transformer.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.TransactionTooLargeException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norratra.AppContextProvider
import norratra.AppDispatchers
import norratra.AudioModel
import norratra.DrawableRes
import norratra.StatisticsReporter
import norratra.ToastUtils
import norratra.TransformHelper
import com.elraro.database.AudioDatabase
import com.qihoo.audio.transformer.config.SingleLiveEvent
import com.qihoo.audio.transformer.player.AudioPlayCenter
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class AudioChangeViewModel : ViewModel() {

    /**
     * Being lateinit, reading audioModel or calling reportEvent before loadAudioModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _audioModel: LiveData<AudioModel>
    val audioModel: LiveData<AudioModel>
        get() = _audioModel
    private var progressTask: TimerTask? = null
    private var progressTimer: Timer? = null
    private var textData = MutableLiveData<String?>()
    val actionEvent = SingleLiveEvent<AudioToolActionEvent>()
    private val itemsData = MutableLiveData<List<AudioChangeItem>>()
    val items: LiveData<List<AudioChangeItem>>
        get() = itemsData
    /**
     * Makes reportFirstShow send its "show" event only once per ViewModel instance.
     */
    private var firstShow = true
    private val progressData = MutableLiveData<Long>(0L)
    val progressLiveData: LiveData<Long>
        get() = progressData

    val fontSizeData = MutableLiveData<Float>()
    private var titleEnabled = false
    fun getTitleEnabled() = titleEnabled
    fun setTitleEnabled(enabled: Boolean) {
        titleEnabled = enabled
    }

    init {
        // Titles are computed here while titleEnabled is still false, so later calls to
        // setTitleEnabled do not change these already built items.
        itemsData.value = listOf(
            AudioChangeItem(
                AudioToolActionEvent.COPY_TEXT.getTitle(titleEnabled),
                DrawableRes.COPY_ICON
            ) { actionEvent.postValue(AudioToolActionEvent.COPY_TEXT) },
            AudioChangeItem(
                AudioToolActionEvent.EDIT_TEXT.getTitle(titleEnabled),
                DrawableRes.EDIT_ICON
            ) { actionEvent.postValue(AudioToolActionEvent.EDIT_TEXT) },
            AudioChangeItem(
                AudioToolActionEvent.TRANSLATE_TEXT.getTitle(titleEnabled),
                DrawableRes.TRANSLATE_ICON
            ) { actionEvent.postValue(AudioToolActionEvent.TRANSLATE_TEXT) },
            AudioChangeItem(
                AudioToolActionEvent.TEXT_SIZE.getTitle(titleEnabled),
                DrawableRes.TEXT_SIZE_ICON
            ) { actionEvent.postValue(AudioToolActionEvent.TEXT_SIZE) },
            AudioChangeItem(
                AudioToolActionEvent.SHARE.getTitle(titleEnabled),
                DrawableRes.SHARE_ICON
            ) { actionEvent.postValue(AudioToolActionEvent.SHARE) },
        )
    }

    /**
     * Task and timer are both null-checked and then cleared, so calling this when nothing is
     * scheduled does nothing.
     */
    fun cancelTimer() {
        progressTask?.cancel()
        progressTask = null
        progressTimer?.cancel()
        progressTimer = null
    }

    override fun onCleared() {
        cancelTimer()
        super.onCleared()
    }

    fun setFontSize(fontSize: Int) {
        // Levels 0 to 3 map to 14 to 17; any other value, for example -1 or 5, falls back to 15,
        // the same as level 1.
        when (fontSize) {
            0 -> fontSizeData.postValue(14F)
            1 -> fontSizeData.postValue(15F)
            2 -> fontSizeData.postValue(16F)
            3 -> fontSizeData.postValue(17F)
            else -> fontSizeData.postValue(15F)
        }
    }

    /* 复制到剪切板 */
    fun copyToClipboard(context: Context, copyText: String) {
        // setPrimaryClip passes the text through a binder call, so very long text can exceed the
        // transaction size limit; only that exception is caught here.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", copyText)
            clipboard.setPrimaryClip(clip)
            ToastUtils.show(context, "已复制到剪切板")
        } catch (e: TransactionTooLargeException) {
            ToastUtils.show(context, "复制失败：字数超过系统限制")
        }
    }

    fun loadAudioModel(id: Long) {
        // This replaces the LiveData reference, so observers attached earlier through audioModel
        // stay on the previous object.
        _audioModel =
            AudioDatabase.getInstance(AppContextProvider.getHostAppContext()).audioDao().getById(id)
    }

    fun reportFirstShow() {
        if (firstShow) {
            firstShow = false
            reportEvent("show", "page", null)
        }
    }

    fun reportEvent(action: String, category: String?, label: String?) {
        // A loaded record of type 3 reports under "lywz_ocr_text"; any other type, or a record
        // whose value is still null, reports under "lywz_text".
        StatisticsReporter.report(
            if (_audioModel.value?.type == 3) "lywz_ocr_text"
            else "lywz_text", action, category, label
        )
    }

    fun resetProgress() {
        progressData.postValue(0L)
    }

    fun saveAudio(audioModel: AudioModel) {
        // The insert runs on the background dispatcher inside viewModelScope, so it is cancelled
        // if the ViewModel is cleared first.
        viewModelScope.launch(AppDispatchers.background()) {
            TransformHelper.insertAudio(audioModel)
        }
    }

    fun startPlay() {
        // Each tick runs on the Timer thread and hops to the foreground dispatcher to read the
        // player; it posts position plus 50, so a position of 1000 ms posts 1050.
        progressTask = object : TimerTask() {
            override fun run() {
                viewModelScope.launch(AppDispatchers.foreground()) {
                    val time = AudioPlayCenter.getCurrentPosition().toLong()
                    progressData.postValue(time + 50)
                }
            }
        }
        // Timer.cancel discards the previous timer's scheduled task, so only one timer polls at a
        // time.
        progressTimer?.cancel()
        // Starts at once and repeats every 50 ms.
        progressTimer = Timer().apply { schedule(progressTask, 0, 50) }
    }
}
