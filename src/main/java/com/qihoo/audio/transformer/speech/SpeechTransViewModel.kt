/*
 * Drives a real-time speech-to-text screen by wrapping a SpeechTranscriberManager, copying its
 * state into stateFlow and turning recognizer callbacks into LiveData for the UI. init must run
 * first because it creates the lateinit manager and registers this object as its callback;
 * stopManager detaches it again. A session starts through showSpeechConfig or startRecognition.
 * These initialize the dialog when it is idle or in error, start it, and then run a timer that
 * adds to elapsedTime and limits non-VIP use. Recognized text builds up in resultBuilder, and
 * transformRecording stores the recorded file with that text through the transform service.
 */
package com.qihoo.audio.transformer.speech

import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norratra.AppContextProvider
import norratra.GsonUtils
import norratra.Logger
import norratra.MainHandler
import norratra.ConfigManager
import norratra.SpeechTranscriberManager
import norratra.SpeechTranscriberManager.UiState
import norratra.ServiceManager
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.elraro.autils.alinui.speachtrans.model.SpeechTransResult
import com.qihoo.audio.transformer.config.ASRCfgFragment
import com.qihoo360.crazyidiom.common.interfaces.IMineService
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import java.text.DecimalFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Acts both as the screen's state holder and as the recognizer's callback; manager is assigned
 * only in init.
 */
class SpeechTransViewModel : ViewModel(), INativeNuiCallback {
    lateinit var manager: SpeechTranscriberManager
    /**
     * Receives every state emitted by manager.stateFlow once init has started collecting.
     */
    val stateFlow = MutableStateFlow<UiState>(UiState.IdleState())
    /**
     * Total recording time in milliseconds, summed tick by tick; nothing here resets it, so it
     * keeps growing across restarts and feeds isVipTimeout.
     */
    var elapsedTime: Long = 0
    /**
     * elapsedRealtime of the last tick or start, so each tick adds only the time since the
     * previous one.
     */
    private var startTime: Long = 0
    val timerText = MutableLiveData<String>()
    val remainingText = MutableLiveData<String>()
    var vipStatus = MutableLiveData<Boolean>()
        private set
    val audioData = MutableLiveData<ByteArray?>()
    val resultText = MutableLiveData<String>()
    /**
     * Holds committed text: sentence-end results are appended, setText replaces it, and
     * transformRecording saves it.
     */
    val resultBuilder = StringBuilder()
    val micEnabled = MutableLiveData(true)
    val timeoutEvent = MutableLiveData<Boolean>()
    private val vipService =
        ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    fun transformRecording() {
        // The callback may receive a null file; only a non-null file is stored, together with the
        // current contents of resultBuilder.
        manager.getRecordedFile { file ->
            val servicer =
                ServiceManager.getInstance()
                    .build("/audio_transformer/TsfServiceImpl")
                    .navigation() as ITransformService
            if (file != null) {
                servicer.insertToDb(
                    AppContextProvider.getApplicationContext(),
                    file.absolutePath,
                    "录音转文字",
                    resultBuilder.toString(),
                    1
                )
            }
        }
    }

    /**
     * Used as the delay between timer ticks in milliseconds, so the timer reschedules itself every
     * 300 ms.
     */
    private val timeoutSeconds = 5 * 60L
    /**
     * Non-VIP limit, compared against elapsedTime as maxMinutes * 1000, which is 60,000 ms.
     */
    private val maxMinutes = 60
    /**
     * Each tick adds the delta since startTime, formats the clock and reschedules itself unless
     * the limit ends the session.
     */
    private val timerTask = object : Runnable {
        override fun run() {
            val nowMs = SystemClock.elapsedRealtime()
            val dtMs = nowMs - startTime
            elapsedTime += dtMs
            startTime = nowMs
            val elapsedMs = elapsedTime
            // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05";
            // under one hour the hour part is left out, as in "02:05".
            val elapsedHours = elapsedMs / 1000 / 60 / 60
            val elapsedMinutes = elapsedMs / 1000 / 60 % 60
            val elapsedSeconds = elapsedMs / 1000 % 60
            val sb = StringBuilder()
            if (elapsedHours > 0) {
                sb.append(timeFormat.format(elapsedHours))
                sb.append(":")
            }
            sb.append(timeFormat.format(elapsedMinutes)).append(":").append(timeFormat.format(elapsedSeconds))
            timerText.postValue(sb.toString())
            // VIP users are never stopped by the timer; the tick just repeats.
            if (vipStatus.value == true) {
                MainHandler.postDelayed(this, timeoutSeconds)
            } else if (elapsedMs >= maxMinutes * 1000) {
                timeoutEvent.value = true
                stopRecognition()
                remainingText.postValue(timeFormat.format(0L))
            } else {
                MainHandler.postDelayed(this, timeoutSeconds)
                // The remaining value is maxMinutes minus the seconds field, e.g. 60 - 5 = 55 at
                // 00:05.
                remainingText.postValue(timeFormat.format(maxMinutes - elapsedSeconds))
            }
        }
    }
    /**
     * Pads to two digits, so 5 is formatted as "05".
     */
    private val timeFormat = DecimalFormat("00")


    fun startRecognition() {
        Logger.d("SpeechTransViewModel", "startDialog")
        // Checked before the manager is touched, so a non-VIP user past the limit gets only the
        // timeout event.
        if (isVipTimeout()) {
            Logger.d("SpeechTransViewModel", "startDialog return no vip time out")
            timeoutEvent.value = true
            return
        }
        // Runs only after a successful start: it resets the tick baseline and removes any pending
        // tick before posting, so at most one timer chain runs.
        val callBack: () -> Unit = {
            startTime = SystemClock.elapsedRealtime()
            MainHandler.removeCallbacks(timerTask)
            MainHandler.postDelayed(timerTask, timeoutSeconds)
        }
        // When the state is neither idle nor error, the dialog is only started; otherwise it is
        // first initialized with the current language and started on success.
        if (stateFlow.value != UiState.IdleState() && stateFlow.value !is UiState.ErrorState)
            manager.startDialog { success ->
                if (success) callBack.invoke()
            }
        else
            manager.initDialog("实时音转字", ConfigManager.getCurSpeechConfig().getLanguage()) { success ->
                if (success) {
                    manager.startDialog { success ->
                        if (success) {
                            callBack.invoke()
                        }
                    }
                }
            }
    }
    fun showSpeechConfig(
        parentFragmentManager: FragmentManager
    ) {
        // 开关打开时先弹出识别配置，否则直接开始识别
        val mineServiceImpl = ServiceManager.getInstance()
            .build("/mine/MineServiceImpl").navigation() as IMineService
        // The "speech_cfg" setting defaults to true, so the config dialog appears unless the user
        // has turned it off.
        val bShowSpeedConfig =
            mineServiceImpl.fetchSetting(
                "speech_cfg",
                true
            ) as Boolean
        if (bShowSpeedConfig) {
            ASRCfgFragment.newInstance(ASRCfgFragment.JumpFrom.SPEECH).let {
                it.setClickListener { dialog, which ->
                    onConfigDialogClick(dialog, which)
                }
                it.showFromSpeech(parentFragmentManager, "ASRCfgFragment")
            }
        } else
            startRecognition()
    }

    private fun onConfigDialogClick(
        dlg: DialogInterface,
        which: Int
    ) {
        // Only button index 0 starts recognition; any other choice leaves recognition idle.
        if (which == 0)
            startRecognition()
    }

    fun stopRecognition() {
        Logger.d("SpeechTransViewModel", "stopDialog curState=${stateFlow.value}")
        // Cancelling the pending tick freezes elapsedTime at its last tick.
        manager.stopDialog()
        MainHandler.removeCallbacks(timerTask)
    }

    // 按 manager 当前状态切换，并同步 micEnabled
    fun togglePause() {
        if (manager.isNsEnabled()) {
            micEnabled.value = false
            manager.releaseNs()
        } else {
            micEnabled.value = true
            manager.initNs()
        }
    }

    fun isPartialState() = stateFlow.value is UiState.StartedState

    fun restartRecognition() {
        // The timer is cancelled but not reposted here, so it resumes only after a later
        // successful startRecognition.
        manager.changeLang(ConfigManager.getCurSpeechConfig().getLanguage())
        MainHandler.removeCallbacks(timerTask)
    }

    fun setText(text: String) {
        Logger.d("SpeechTransViewModel", "changeText $text")
        // Replaces the text rather than appending, so it becomes the base for later partial and
        // sentence results.
        resultBuilder.setLength(0)
        resultBuilder.append(text)
    }

    fun init() {
        // VIP status is read once here; launchFunction sets it to true later, after access is
        // granted.
        vipStatus.value = vipService.isVipActive()
        manager = SpeechTranscriberManager()
        manager.setCallback(this)
        // Aligns the mic flag with the manager's NS state, which may differ from the default of
        // true.
        if (micEnabled.value != manager.isNsEnabled())
            micEnabled.value = manager.isNsEnabled()
        // Collection ends when viewModelScope is cancelled; an error state also stops recognition
        // and the timer.
        viewModelScope.launch {
            manager.stateFlow.collect { state ->
                stateFlow.value = state
                if (stateFlow.value is UiState.ErrorState) {
                    stopRecognition()
                }
            }
        }
    }

    private fun isVipTimeout(): Boolean {
        // False when vipStatus is null or true; only an explicit false together with 60,000 ms
        // elapsed blocks a start.
        return vipStatus.value == false && elapsedTime >= maxMinutes * 1000
    }

    fun launchFunction(context: Context, function: String, callback: (() -> Unit)? = null) {
        // The callback runs only when the VIP service grants access, after vipStatus has been set
        // to true.
        vipService.requestVipAccess(context, function) {
            vipStatus.value = true
            callback?.invoke()
        }
    }

    fun stopManager() {
        // The callback is cleared before release so that late recognizer events no longer reach
        // this ViewModel.
        manager.setCallback(null)
        manager.releaseDialog()
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        ret: Int,
        localRet: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        // Handles only partial and sentence-end events that carry an ASR result; transcriber
        // completion and all other events are ignored.
        if (event != Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE && (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT || event == Constants.NuiEvent.EVENT_SENTENCE_END) && asrResult != null) {
            val result =
                GsonUtils.getInstance()
                    .fromJson(asrResult.asrResult, SpeechTransResult::class.java)
            // Results whose JSON parses to null or has no payload are skipped.
            if (result != null && result.payload != null) {
                // 中间结果拼在副本上，句末结果直接追加到 resultBuilder
                val sb =
                    if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) StringBuilder(
                        resultBuilder
                    ) else resultBuilder
                // Example: committed "Hello. " plus partial "wor" posts "Hello. wor" and leaves
                // resultBuilder unchanged; a sentence end "world." makes "Hello. world."
                // permanent.
                resultText.postValue(sb.append(result.payload.result).toString())
            }

        }
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
    }

    override fun onNuiAudioRMSChanged(val1: Float) {
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
    }

    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        if (buffer != null) {
            // Each non-null buffer is posted to audioData, and -1 is returned in every case.
            audioData.postValue(buffer)
        }
        return -1
    }
}
