/*
 * Runs a live speech-interpretation session. It owns a SpeechTranscriberManager and receives its
 * recognition callbacks, sends each finished sentence to the machine-translation service, and
 * exposes the running source and translated text, audio buffers, timers and state through LiveData
 * and StateFlow. init must run before any other method here, because it creates the manager they
 * all use. setLanguages must run before a sentence ends. startDialog starts recognition together
 * with a ticking timer that stopDialog, restartDialog and release cancel; for users who are not
 * VIP, that timer ends the session once accumulated time reaches the limit.
 */
package com.qihoo.audio.transformer.simul

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import norratra.ARouter
import norratra.AppContext
import norratra.GsonUtils
import norratra.HandlerUtil
import norratra.Logger
import norratra.PrefStore
import norratra.SpeechTranscriberManager
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.aliyun.alimt20181012.models.TranslateGeneralRequest
import com.aliyun.alimt20181012.models.TranslateGeneralResponse
import com.elraro.autils.alimt.MtServiceManager
import com.elraro.autils.alimt.MtServiceManager.LanguageInfo
import com.elraro.autils.alinui.speachtrans.model.SpeechTransResult
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The manager gets this object as its callback in init and gets null in release.
 */
class SimulViewModel(application: Application) : AndroidViewModel(application), INativeNuiCallback {
    private val vipService: IVipService = ARouter.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    val vipState = MutableLiveData<Boolean>()
    val recognitionState = MutableStateFlow<SpeechTranscriberManager.UiState>(SpeechTranscriberManager.UiState.IdleState())
    val audioData = MutableLiveData<ByteArray>()
    val translatedText = MutableLiveData<String>()
    /**
     * Every recognized sentence of the session is appended here in order, and nothing in this
     * class clears it; exportRecording sends it as the source text.
     */
    val showTextCache: StringBuilder = StringBuilder()
    val showToTextLive = MutableLiveData<String>()
    /**
     * Translations are appended here as each request returns, and exportRecording sends this
     * buffer with the recording.
     */
    val showToTextCache: StringBuilder = StringBuilder()
    /**
     * Starts true, then init and togglePause keep it equal to manager.isNsEnabled().
     */
    val paused = MutableLiveData<Boolean>(true)
    val timeLimitReached = MutableLiveData<Boolean>()
    val timeText = MutableLiveData<String>()
    val countdownText = MutableLiveData<String>()

    private val timeFormat = DecimalFormat("00")
    /**
     * Compared as maxMinutes * 1000 against elapsedTime in milliseconds, so the free limit is
     * 60,000 ms; the countdown also uses it as its base.
     */
    private val maxMinutes = 60
    /**
     * Timer tick interval in milliseconds.
     */
    private val maxGapDelay = 300L
    private var startTime = 0L
    /**
     * Grows only while the timer ticks and is never reset here, so after a stop and restart it
     * continues from the earlier total.
     */
    private var elapsedTime = 0L
    private fun isTimeLimited(): Boolean {
        // A null vipState does not count as limited here, but the timer's own check treats null
        // like false.
        if (elapsedTime >= maxMinutes * 1000 && vipState.value == false) {
            return true
        } else {
            return false
        }
    }

    /**
     * Syncs paused with the manager's noise-suppression flag, then mirrors every manager state
     * into recognitionState.
     */
    fun init() {
        vipState.value = vipService.isVipActive()
        manager = SpeechTranscriberManager()
        manager.setCallback(this)
        if (paused.value != manager.isNsEnabled()) {
            paused.value = manager.isNsEnabled()
        }
        viewModelScope.launch {
            manager.stateFlow.collect {
                recognitionState.value = it

                // Any error coming from the manager stops the dialog and the timer.
                if (recognitionState.value is SpeechTranscriberManager.UiState.ErrorState) {
                    stopDialog()
                }
            }
        }
    }

    fun showVipGuide(context: Context) {
        // Once access is granted, the next timer tick takes the VIP branch and stops enforcing the
        // limit.
        vipService.requestVipAccess(context, "voice_vip_guide") {
            this.vipState.value = true
        }
    }

    fun release() {
        // The timer is removed first so that no tick runs against the released manager.
        HandlerUtil.removeCallbacks(timerTask)
        manager.setCallback(null)
        manager.releaseDialog()
    }

    fun exportRecording() {
        manager.getRecordedFile { file: File? ->
            val transService = ARouter.getInstance().build("/audio_transformer/TsfServiceImpl").navigation() as ITransformService
            // When no file is returned, no task is created.
            if (file != null) {
                transService.createTask(
                    AppContext.getApplicationContext(), file.absolutePath,
                    "同声", showTextCache.toString(), 1, showToTextCache.toString()
                )
            }
        }
    }

    /**
     * Each tick adds the real time since the last tick, updates the clock text, then either
     * reschedules itself or ends the session. For example, an elapsedTime of 3,725,000 ms gives
     * hours 1, minutes 2 and seconds 5, shown as "01:02:05"; below one hour the text is "MM:SS".
     */
    private val timerTask: Runnable = Runnable {
        val current = SystemClock.elapsedRealtime()
        // Moving startTime forward means each tick adds only its own gap, so no time is counted
        // twice.
        elapsedTime += current - startTime
        startTime = current

        val hours = elapsedTime / 1000 / 60 / 60
        val minutes = elapsedTime / 1000 / 60 % 60
        val seconds = elapsedTime / 1000 % 60
        val formatted = StringBuilder()
        if (hours > 0) {
            formatted.append(timeFormat.format(hours)).append(":")
        }
        formatted.append(timeFormat.format(minutes)).append(":").append(timeFormat.format(seconds))
        timeText.postValue(formatted.toString())

        // Only an exact true skips the limit; null and false both take the limited branch.
        if (vipState.value == true) {
            HandlerUtil.postDelayed(timerTask, maxGapDelay)
        } else {
            if (elapsedTime >= maxMinutes * 1000) {
                timeLimitReached.value = true
                stopDialog()
                countdownText.postValue(timeFormat.format(0L))
                // Persists that the free limit was reached.
                PrefStore.put("sp_key_simul_max_time", true)
            } else {
                HandlerUtil.postDelayed(timerTask, maxGapDelay)
                // With elapsedTime of 25,400 ms, seconds is 25, so remain is 35 and "35" is
                // posted.
                val remain = maxMinutes - seconds
                countdownText.postValue(timeFormat.format(remain))
            }
        }
    }
    fun startDialog(appKey: String) {
        Logger.log("SimulViewModel", "startDialog")
        // A free user who has used up the limit gets the flag again and no new session.
        if (isTimeLimited()) {
            Logger.log("SimulViewModel", "startDialog return no vip time out")
            timeLimitReached.value = true
            return
        }
        // Resetting startTime keeps stopped time out of the count. Removing a pending tick before
        // posting keeps a single tick chain running.
        val runAfterStart: () -> Unit = {
            startTime = SystemClock.elapsedRealtime()
            HandlerUtil.removeCallbacks(timerTask)
            HandlerUtil.postDelayed(timerTask, maxGapDelay)
        }
        // From the idle or error state the dialog is initialized first, and it starts only if init
        // succeeds; in any other state it starts directly.
        if (recognitionState.value == SpeechTranscriberManager.UiState.IdleState()
            || recognitionState.value is SpeechTranscriberManager.UiState.ErrorState) {
            manager.initDialog("同声传译",
                appKey) { init ->
                if (init) {
                    manager.startDialog { start ->
                        if (start) {
                            runAfterStart()
                        }
                    }
                }
            }
        } else {
            manager.startDialog { start ->
                if (start) {
                    runAfterStart()
                }
            }
        }
    }

    fun stopDialog() {
        Logger.log("SimulViewModel", "stopDialog curState=${recognitionState.value}")
        // elapsedTime is left as it is, so the limit spans all sessions of this ViewModel.
        manager.stopDialog()
        HandlerUtil.removeCallbacks(timerTask)
    }

    fun togglePause() {
        // The toggle reads the manager's flag rather than paused, then flips both.
        if (manager.isNsEnabled()) {
            paused.value = false
            manager.releaseNs()
        } else {
            paused.value = true
            manager.initNs()
        }
    }

    // 当前是录音状态
    fun isStateError(): Boolean {
        return recognitionState.value is SpeechTranscriberManager.UiState.StartedState
    }

    lateinit var mLanguageDataFrom: LanguageInfo
    lateinit var mLanguageDataTo: LanguageInfo
    /**
     * Both languages are read through lateinit fields in onNuiEventCallback, so calling this later
     * makes a sentence end throw.
     */
    fun setLanguages(mLanguageDataFrom: LanguageInfo, mLanguageDataTo: LanguageInfo) {
        this.mLanguageDataFrom = mLanguageDataFrom
        this.mLanguageDataTo = mLanguageDataTo
    }

    fun restartDialog(appKey: String) {
        // The timer is cancelled but not rescheduled; counting resumes only through startDialog.
        manager.changeLang(appKey)
        HandlerUtil.removeCallbacks(timerTask)
    }

    fun setErrorState() {
        if (recognitionState.value !is SpeechTranscriberManager.UiState.ErrorState) {
            // An existing error is left as it is; otherwise the manager's current state is wrapped
            // with code -10001. In both cases the dialog is then stopped.
            recognitionState.value = SpeechTranscriberManager.UiState.ErrorState(manager.stateFlow.value, -10001)
        }
        stopDialog()
    }

    lateinit var manager: SpeechTranscriberManager

    @SuppressLint("SuspiciousIndentation")
    override fun onNuiEventCallback(nuiEvent: Constants.NuiEvent?, code: Int, extraCode: Int, kwsResult: KwsResult?, asrResult: AsrResult?) {
        // Only finished sentences that carry a result are handled; every other event is ignored.
        if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END && asrResult != null) {
            val event = GsonUtils.getInstance().fromJson(asrResult.asrResult, SpeechTransResult::class.java)
            if (event != null && event.payload != null) {
                viewModelScope.launch {
                    val old_showTextCache = StringBuilder(showTextCache)
                    val old_showToTextCache = StringBuilder(showToTextCache)
                    // The source text is appended and posted straight away, before translation
                    // starts.
                    val currentShowText = showTextCache.append(event.payload.result).toString()
                    translatedText.postValue(currentShowText)
                    // This suspends until the IO request returns, so with several sentences
                    // pending the translation buffer follows the order in which requests finish.
                    val toText = doTransLate(event.payload.result.toString(),
                        mLanguageDataFrom, mLanguageDataTo)
                    val showToText = showToTextCache.append(toText).toString()
                    showToTextLive.postValue(showToText)
                }
            }
        }
    }

    suspend fun doTransLate(text: String?, from: LanguageInfo?, to: LanguageInfo?): String {
        // Empty text or a missing language returns "" without making any request.
        if (TextUtils.isEmpty(text) || from == null || to == null) {
            return ""
        }
        var result: TranslateGeneralResponse? = null
        val sourceLang = from.title// 源语言
        withContext(Dispatchers.IO) {
            val request = TranslateGeneralRequest().setFormatType("text")
                .setSourceLanguage(sourceLang)
                .setTargetLanguage(to.title)
                .setSourceText(text)
                .setScene("general")
            result = MtServiceManager.translateGeneral(request)
        }
        val translatedText = result?.body?.data?.translated
        // A failed or empty response stops the session through setErrorState, and "" is appended.
        if (translatedText == null) {
            setErrorState()
        }
        return translatedText ?: ""
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState) {
    }

    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        if (buffer != null) {
            val tempBuffer = buffer
            // Posts the same array the SDK passed in, not a copy.
            audioData.postValue(tempBuffer)
        }
        // Always returns -1, whatever the buffer holds.
        return -1
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
    }
}
