/*
 * Runs a speech-to-text dialog through SpeechTranscriberManager and exposes the recognized text,
 * timers and signals to a UI as LiveData and a StateFlow. init sets this object as the manager's
 * callback and copies the manager's state into dialogState. startDialog opens or resumes the
 * dialog and starts a 300 ms tick that measures elapsed time and ends the session when a time
 * limit is reached or the text stops changing. Native recognition events append to showTextBuffer
 * and post the combined text to resultText. Other helpers build TranslateModel records, save and
 * load them through TranslateDataBase, and call the general machine translation service.
 */
package com.qihoo.audio.transformer.translate

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norratra.RouteLauncher
import norratra.GsonUtils
import norratra.Logger
import norratra.PathNormalizer
import norratra.SpCache
import norratra.SpeechTranscriberManager
import norratra.TickScheduler
import norratra.TranslateModel
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.aliyun.alimt20181012.models.TranslateGeneralRequest
import com.elraro.autils.alimt.MtServiceManager
import com.elraro.autils.alinui.speachtrans.model.SpeechTransResult
import com.elraro.database.translate.TranslateDataBase
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioTranslateViewModel : ViewModel(), INativeNuiCallback {

    /**
     * Holds vipService.isVipActive() from init and becomes true after showVipGuide's callback. The
     * tick uses the five-minute and silence rules only when this is true; any other value, null
     * included, takes the short free-use branch.
     */
    val recognizing = MutableLiveData<Boolean>()
    /**
     * Assigned only in init(), so calling startDialog, stopDialog, updateAppKey or detachAndStop
     * before init throws because the property is lateinit.
     */
    lateinit var manager: SpeechTranscriberManager

    /**
     * Follows manager.stateFlow once init starts collecting it. startDialog reads it to decide
     * whether the dialog must be initialized first.
     */
    val dialogState =
        MutableStateFlow<SpeechTranscriberManager.UiState>(SpeechTranscriberManager.UiState.IdleState())

    private val audioData = MutableLiveData<ByteArray>()

    val resultText = MutableLiveData<String>()
    /**
     * Holds the committed recognized text. Sentence-end results are appended here, partial results
     * are only shown on a copy, and changeText replaces the contents.
     */
    val showTextBuffer = StringBuilder()

    /**
     * Set by loadAllData, and reading it before that call throws.
     */
    lateinit var allTranslateData:LiveData<List<TranslateModel>>

    val vipTimeoutSignal = MutableLiveData<Boolean>()
    private val vipService = RouteLauncher.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService

    val elapsedTimeText = MutableLiveData<String>()
    val countdownText = MutableLiveData<String>()
    var appKey: String = ""
        private set
    /**
     * Milliseconds between runs of tickRunnable.
     */
    private val tickInterval = 300L
    private val maxMinutes = 60

    var dialogActive = false

    /**
     * Blocks only when recognizing is exactly false. With maxMinutes at 60 the bound is 60 * 1000
     * = 60,000 ms of accumulated elapsedMillis.
     */
    private fun isTimeLimitReached(): Boolean {
        return recognizing.value == false && elapsedMillis >= maxMinutes * 1000
    }

    fun init() {
        recognizing.value = vipService.isVipActive()
        manager = SpeechTranscriberManager()
        manager.setCallback(this)
        // Copies each state the manager emits into dialogState. An ErrorState also stops the
        // dialog and the tick.
        viewModelScope.launch {
            manager.stateFlow.collect {
                dialogState.value = it
                if(dialogState.value is SpeechTranscriberManager.UiState.ErrorState){
                    stopDialog()
                }
            }
        }
    }

    fun insertData(context: Context, translateModel: TranslateModel) {
        // The insert runs on the IO dispatcher, so the database is never touched on the main
        // thread.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO){
                TranslateDataBase.getInstance(context).translateDao()
                    .insert(translateModel)
            }
        }
    }

    fun showVipGuide(context: Context) {
        // The grant callback sets recognizing to true, which moves later ticks to the VIP branch.
        vipService.requestVipAccess(context, "audio_translate_vip_guide") {
            recognizing.value = true
        }
    }

    fun loadAllData(context: Context) {
        // Uses the application context, so the database instance does not keep the caller's
        // context.
        allTranslateData = TranslateDataBase.getInstance(context.applicationContext).translateDao()
            .getAll()
    }

    fun detachAndStop() {
        // The callback is cleared first so that late native events do not reach this object while
        // the dialog is released.
        manager.setCallback(null)
        TickScheduler.removeCallbacks(tickRunnable)
        manager.releaseDialog()
    }

    fun startDialog(appKey: String) {
        this.appKey = appKey
        Logger.log("AudioTranslateViewModel", "startDialog")

        // A non-VIP user whose free time is used up gets vipTimeoutSignal instead of a new
        // session. elapsedMillis survives stop and start and is zeroed only by resetTimer.
        if (isTimeLimitReached()) {
            Logger.log("AudioTranslateViewModel", "startDialog return no vip time out")
            vipTimeoutSignal.value = true
            return
        } else {
            // From the idle or error state the dialog must first be initialized with the title and
            // key. In any other state it is started directly.
            if (dialogState.value == SpeechTranscriberManager.UiState.IdleState() ||
                dialogState.value is SpeechTranscriberManager.UiState.ErrorState
            ) {
                manager.initDialog("语音翻译", appKey) { it ->
                    if (it) {
                        manager.startDialog {
                            if (it) {
                                // Both timestamps are reset so the first tick counts only the time
                                // since the dialog started, not the pause before it.
                                lastTickTime = SystemClock.elapsedRealtime()
                                lastSampleTime = SystemClock.elapsedRealtime()
                                // Removing the runnable before posting it keeps a single tick
                                // chain running even if startDialog is called twice.
                                TickScheduler.removeCallbacks(tickRunnable)
                                TickScheduler.postDelayed(tickRunnable, tickInterval)
                            }
                        }
                    }
                }
            } else {
                manager.startDialog {
                    if (it) {
                        lastTickTime = SystemClock.elapsedRealtime()
                        lastSampleTime = SystemClock.elapsedRealtime()

                        TickScheduler.removeCallbacks(tickRunnable)
                        TickScheduler.postDelayed(tickRunnable, tickInterval)
                    }
                }
            }
        }
    }

    fun stopDialog() {
        Logger.log("AudioTranslateViewModel", "stopDialog curState=" + dialogState.value)
        manager.stopDialog()
        // Ends the tick chain, while elapsedMillis and the silence counters keep their values.
        TickScheduler.removeCallbacks(tickRunnable)
    }

    fun isSpeaking(): Boolean {
        return dialogState.value is SpeechTranscriberManager.UiState.StartedState
    }

    fun updateAppKey(appKey: String) {
        this.appKey = appKey
        manager.changeLang(appKey)
        // Removes the pending tick without stopping the dialog, so no time is counted until
        // startDialog posts the tick again.
        TickScheduler.removeCallbacks(tickRunnable)
    }

    fun changeText(text: String){
        Logger.log("AudioTranslateViewModel", "changeText " + text)
        showTextBuffer.clear()
        showTextBuffer.append(text)
        // Posts an empty string, not the new text; the next recognition event posts the buffer
        // with its result appended.
        resultText.postValue("")
    }

    var elapsedMillis = 0L
    private var lastTickTime = 0L

    val silenceThresholdMillis = 10_000L // 10 秒没变化就停
    val maxDurationMillis = 5 * 60_000L // 最多运行 5 分钟

    var lastSampleTime = 0L
    /**
     * Grows by the same amount as elapsedMillis on each tick. It is set to zero whenever the text
     * is found to have changed.
     */
    var silenceMillis = 0L
    /**
     * Holds the buffer content from the last silence check. If the content is still equal after
     * another threshold, the session ends.
     */
    var lastShownText = ""

    private val tickRunnable = object : Runnable {
        override fun run() {

            // -------------- 时间统计 --------------
            val now = SystemClock.elapsedRealtime()
            // Adds only the time since the previous tick, so gaps between stop and start are not
            // counted.
            elapsedMillis += (now - lastTickTime)
            lastTickTime = now

            // -------------- 无变化检测 --------------
            val delta = now - lastSampleTime
            silenceMillis += delta
            lastSampleTime = now

            val totalSec = elapsedMillis / 1000
            val hours = totalSec / 3600
            // Minutes are the whole minutes of the total, not taken modulo 60. For example,
            // 125,400 ms gives totalSec 125, hours 0, minutes 2 and seconds 5, so the text is
            // "02:05".
            val minutes = (elapsedMillis / 1000) / 60
            val seconds = (elapsedMillis / 1000) % 60

            val displayText = buildString {
                if (hours > 0) append(timeFormat.format(hours)).append(":")
                append(timeFormat.format(minutes)).append(":")
                append(timeFormat.format(seconds))
            }
            elapsedTimeText.postValue(displayText)

            if (recognizing.value == true) {
                // VIP sessions end once more than 5 * 60,000 = 300,000 ms have accumulated.
                if (elapsedMillis > maxDurationMillis) {
                    // >5分钟，直接退出
                    resetTimer()
                    return
                }

                // 内容无变化过久则无声音退出
                if (silenceMillis > silenceThresholdMillis) {
                    // This check runs only after silenceMillis passes 10,000 ms. Unchanged text
                    // ends the session; changed text starts a new silence window.
                    if (lastShownText == showTextBuffer.toString()) {
                        // 无变化，退出
                        resetTimer()
                        return
                    } else {
                        silenceMillis = 0L
                        lastShownText = showTextBuffer.toString()
                    }

                }

                // 继续检测
                TickScheduler.postDelayed(this, tickInterval)
            } else {
                // Holds 60 * 1000 = 60,000, which is compared against elapsedMillis in
                // milliseconds. It is the same bound that isTimeLimitReached uses.
                val totalSeconds = (maxMinutes * 1000).toLong()
                if(elapsedMillis >= totalSeconds){
                    vipTimeoutSignal.value = true
                    stopDialog()

                    // Shows "00" once the free time is used up.
                    countdownText.postValue(timeFormat.format(0L))

                    // Persists under this key that the free time has been used up.
                    SpCache.put("sp_key_audio_translate_max_time", true)
                }else{
                    TickScheduler.postDelayed(this, tickInterval)
                    // Counts down by the seconds part of elapsedMillis. For example, at 15,000 ms
                    // seconds is 15, so the text shows "45".
                    countdownText.postValue(timeFormat.format(maxMinutes - seconds))
                }
            }
        }

        private fun resetTimer() {
            // stopDialog also removes this runnable, and the caller returns without posting it
            // again, so the chain stops until startDialog posts it.
            stopDialog()
            resetSignal.postValue(true)
            // 重置计时器
            elapsedMillis = 0L
            lastSampleTime = SystemClock.elapsedRealtime()
            silenceMillis = 0L
            lastShownText = ""
        }
    }

    val resetSignal = MutableLiveData<Boolean>()

    /**
     * Formats each time field and the countdown as two zero-padded digits.
     */
    private val timeFormat = DecimalFormat("00")

    /**
     * Fills in defaults when id or timestamp is not positive. The id falls back to the hash of the
     * normalized fromName as a Long, so the same source text gives the same id. The timestamp
     * falls back to the current wall-clock time, and isSelected always starts false.
     */
    fun createTranslateModel(
        id: Long,
        fromName: String,
        toName: String,
        isInput: Boolean,
        fromLagEnName: String,
        toLagEnName: String,
        fromCode: String,
        toCode: String,
        timestamp: Long
    ): TranslateModel {
        // 自动生成 ID（用翻译内容 hash）
        val finalId = if (id > 0) id else PathNormalizer.normalize(fromName).hashCode().toLong()

        val finalTimestamp = if (timestamp > 0) timestamp else System.currentTimeMillis()

        return TranslateModel(
            id = finalId,
            toName = toName,
            fromName = fromName,
            createTime = finalTimestamp,
            isOwn = isInput,
            isSelected = false,
            toLagEnName = toLagEnName,
            fromLagEnName = fromLagEnName,
            toCode = toCode,
            fromCode = fromCode
        )
    }

    suspend fun doTransLate(
        text: String?,
        sourceLng: MtServiceManager.LanguageInfo?,
        targetLng: MtServiceManager.LanguageInfo?
    ): String {
        // Returns an empty string without sending a request when the text is null or empty or
        // either language is null.
        if (TextUtils.isEmpty(text) || sourceLng == null || targetLng == null) return ""
        // The language titles are sent as the source and target language codes.
        val sourceCode = sourceLng.title
        val response = withContext(Dispatchers.IO) {
            // 构造通用翻译请求
            val generalTranslateRequest = TranslateGeneralRequest()
                .setFormatType("text")
                .setSourceLanguage(sourceCode)
                .setTargetLanguage(targetLng.title)
                .setSourceText(text)
                .setScene("general")

            val generalResponse = MtServiceManager.translateGeneral(generalTranslateRequest)
            generalResponse
        }
        // A missing response, body, data or translation gives an empty string.
        val realRs = response?.body?.data?.translated ?: ""
        return realRs
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        var result: String? = null
        when (event) {
            // Both partial results and sentence ends parse the JSON in asrResult into
            // SpeechTransResult, then show the buffer followed by the new result.
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT,
            Constants.NuiEvent.EVENT_SENTENCE_END -> {
                if (asrResult != null) {
                    val mAsrResult = GsonUtils.getInstance().fromJson(
                        asrResult.asrResult,
                        SpeechTransResult::class.java
                    )
                    if (mAsrResult != null && mAsrResult.payload != null) {
                        result = mAsrResult.payload.result
                        // A partial result is appended to a copy, so the next partial replaces it;
                        // a sentence end is appended to showTextBuffer itself and stays. For
                        // example, with buffer "Hi. " the partial "How" shows "Hi. How" and leaves
                        // the buffer unchanged, while the sentence end "How are you." makes the
                        // buffer "Hi. How are you.".
                        val showText = if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
                            StringBuilder(
                                showTextBuffer
                            )
                        } else {
                            showTextBuffer
                        }
                        showText.append(result)

                        resultText.postValue(showText.toString())
                    }
                }
            }

            Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> {
            }

            else -> {}
        }
    }

    override fun onNuiNeedAudioData(
        buffer: ByteArray?,
        len: Int
    ): Int {
        // Passes the buffer to audioData unchanged and returns -1, whether or not a buffer was
        // given.
        buffer?.let {
            audioData.postValue(it)
        }
        return -1
    }

    override fun onNuiAudioStateChanged(p0: Constants.AudioState?) {
    }

    override fun onNuiAudioRMSChanged(vol: Float) {
    }

    override fun onNuiVprEventCallback(p0: Constants.NuiVprEvent?) {
    }

    companion object

}
