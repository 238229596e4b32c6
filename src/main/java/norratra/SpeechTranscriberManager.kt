/*
 * Callers drive a dialog through initDialog, startDialog, stopDialog, changeLang, releaseDialog
 * and getRecordedFile, each queued on the single worker so they run one after another. initDialog
 * must succeed before startDialog, which otherwise reports ERROR_INIT. The engine calls back
 * onNuiAudioStateChanged to open or close the microphone and onNuiNeedAudioData to pull samples.
 * recordLock guards recordHelper, saveBegun and recorded, which both the audio callback and the
 * worker change. State changes reach the screen through stateFlow.
 */
package norratra

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import android.os.Handler
import android.os.Looper
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.qihoo360.crazyidiom.common.interfaces.INuiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors

/**
 * Real-time speech recognition: the engine (NativeNui) pulls 16 kHz mono PCM from the microphone
 * (AudioRecord) through this class, which also keeps the audio in a file (RecordFileHelper) and hands
 * every engine event on to the screen's callback. Engine work runs on one worker thread; the
 * init/start results come back on the main thread. A dialog goes Idle -> Started -> Idle (stop,
 * language change, release) or -> Error.
 */
class SpeechTranscriberManager : INativeNuiCallback {

    /**
     * IdleState and StartedState compare by type, so a fresh instance equals the previous one and
     * assigning it to the MutableStateFlow emits nothing new.
     */
    sealed class UiState {
        class IdleState : UiState() {
            override fun equals(other: Any?) = other is IdleState
            override fun hashCode() = 1
            override fun toString() = "IdleState"
        }

        class StartedState : UiState() {
            override fun equals(other: Any?) = other is StartedState
            override fun hashCode() = 2
            override fun toString() = "StartedState"
        }

        /**
         * prev keeps the state the error replaced; code is the engine's result code or a local
         * ERROR_INIT or ERROR_RECORDER.
         */
        data class ErrorState(val prev: UiState, val code: Int) : UiState()
    }

    private val state = MutableStateFlow<UiState>(UiState.IdleState())
    val stateFlow: StateFlow<UiState> = state

    private val nativeNui = NativeNui()
    /**
     * One daemon thread runs tasks in submission order, so a stopDialog queued after startDialog
     * sees its result, and the thread does not keep the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "speech_transcriber").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile because it is set from the caller's thread and read in the callback methods, which
     * may run on other threads.
     */
    @Volatile
    private var callback: INativeNuiCallback? = null
    /**
     * Only tasks on the worker thread read or write initialized.
     */
    private var initialized = false
    private var scene = ""
    private var appKey = ""

    /**
     * Volatile since onNuiNeedAudioData reads it while closeRecorder may clear it; null means no
     * microphone, and the read then returns -1.
     */
    @Volatile
    private var audioRecord: AudioRecord? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    /**
     * Remembers the choice so that a recorder opened later gets suppression through applyNs only
     * while it is enabled.
     */
    private var nsEnabled = true
    private var recordHelper: RecordFileHelper? = null
    /**
     * saveBegun means beginSave was called on recordHelper; recorded means at least one chunk was
     * written since. Both, and recordHelper, change only under recordLock.
     */
    private var saveBegun = false
    private var recorded = false
    private val recordLock = Any()

    fun setCallback(callback: INativeNuiCallback?) {
        this.callback = callback
    }

    fun isNsEnabled() = nsEnabled

    /**
     * Attaches suppression at once when a recorder is open; otherwise openRecorder attaches it
     * later.
     */
    fun initNs() {
        nsEnabled = true
        applyNs()
    }

    /**
     * Frees the effect now, and a later openRecorder creates none while nsEnabled is false.
     */
    fun releaseNs() {
        nsEnabled = false
        noiseSuppressor?.release()
        noiseSuppressor = null
    }

    /** Starts the engine for appKey; scene names the recording file. */
    fun initDialog(scene: String, appKey: String, callback: (Boolean) -> Unit) {
        // Stored on the caller's thread before the task is queued, so the init task and later
        // recording files use these values.
        this.scene = scene
        this.appKey = appKey
        worker.execute {
            val ok = initEngine()
            // The result is posted to the main looper; the error code itself reaches the screen as
            // an ErrorState in stateFlow.
            mainHandler.post { callback(ok) }
        }
    }

    private fun initEngine(): Boolean {
        // A second initDialog releases the previous engine first, so it can be called again with a
        // new key.
        if (initialized) {
            nativeNui.release()
            initialized = false
        }
        // Any throw, such as a failed token request or a service of another type, becomes
        // ERROR_INIT (-1) and takes the same ErrorState path as an engine error code.
        val ret = try {
            val token = (ServiceManager.getInstance().build("/nui/AuthRepository").navigation() as INuiService).requestToken()
            val params = JSONObject()
                .put("app_key", appKey)
                .put("token", token)
                .put("workspace", CommonUtils.getModelPath(AppContextProvider.getContext()))
                .put("sample_rate", SAMPLE_RATE)
            // The manager itself is the engine callback; a non-zero return is the engine's error
            // code.
            nativeNui.initialize(this, params.toString(), Constants.LogLevel.LOG_LEVEL_ERROR, false)
        } catch (t: Throwable) {
            Logger.e(TAG, "initEngine $t")
            ERROR_INIT
        }
        if (ret != 0) {
            state.value = UiState.ErrorState(state.value, ret)
            return false
        }
        // Asks for intermediate results with the same sample rate, so partial results arrive
        // through onNuiEventCallback during speech.
        nativeNui.setParams(
            JSONObject().put(
                "nls_config", JSONObject()
                    .put("enable_intermediate_result", true)
                    .put("sample_rate", SAMPLE_RATE)
            ).toString()
        )
        initialized = true
        return true
    }

    fun startDialog(callback: (Boolean) -> Unit) {
        worker.execute {
            // Without initialisation the result is ERROR_INIT. An already started dialog counts as
            // success without a second engine start; otherwise the engine's return code decides.
            val ret = when {
                !initialized -> ERROR_INIT
                state.value is UiState.StartedState -> 0
                else -> nativeNui.startDialog(Constants.VadMode.TYPE_P2T, "{}")
            }
            // For example, startDialog before initDialog sets ErrorState(IdleState, -1) and
            // reports false.
            state.value = if (ret == 0) UiState.StartedState() else UiState.ErrorState(state.value, ret)
            mainHandler.post { callback(ret == 0) }
        }
    }

    fun stopDialog() {
        worker.execute {
            // The engine stop is skipped when it was never initialised, yet a Started state still
            // returns to Idle.
            if (initialized) {
                nativeNui.stopDialog()
            }
            // An ErrorState is left as it is, so the screen still sees the error after stop.
            if (state.value is UiState.StartedState) {
                state.value = UiState.IdleState()
            }
        }
    }

    /** The next start initialises the engine again with the new app key. */
    fun changeLang(appKey: String) {
        this.appKey = appKey
        worker.execute {
            if (initialized) {
                nativeNui.release()
                initialized = false
            }
            // Unlike stopDialog, this also clears an ErrorState.
            state.value = UiState.IdleState()
        }
    }

    fun releaseDialog() {
        worker.execute {
            if (initialized) {
                nativeNui.release()
                initialized = false
            }
            // The microphone closes after the engine release; an unfinished recording file is then
            // ended without conversion and dropped.
            closeRecorder()
            synchronized(recordLock) {
                if (saveBegun) {
                    // endSave runs only if beginSave did, keeping the two paired.
                    recordHelper?.endSave()
                }
                recordHelper = null
                saveBegun = false
                recorded = false
            }
            state.value = UiState.IdleState()
        }
    }

    /**
     * Converts what was recorded since the engine was started to mp3 and hands the file on (null when
     * nothing was recorded), on the worker thread. Recording then starts a new file.
     */
    fun getRecordedFile(callback: (File?) -> Unit) {
        worker.execute {
            // The helper is swapped under the lock, so the audio thread writes to the new file
            // while the old one is converted.
            val (helper, complete) = synchronized(recordLock) {
                // takeIf yields the helper only when its save was begun; a helper never begun is
                // simply dropped.
                val begun = recordHelper.takeIf { saveBegun }
                // The file is converted only if audio was actually written to it; otherwise it is
                // just ended.
                val done = begun != null && recorded
                recordHelper = null
                saveBegun = false
                recorded = false
                // A new file begins only while the microphone is open; otherwise openRecorder
                // begins one on the next open.
                if (audioRecord != null) {
                    recordHelper = RecordFileHelper(scene, "mp3").apply { beginSave() }
                    saveBegun = true
                }
                Pair(begun, done)
            }
            val file = if (complete) {
                // The !! holds because complete implies a non-null helper; a missing or empty mp3
                // yields null.
                helper!!.endSaveAndConvert().takeIf { it.exists() && it.length() > 0 }
            } else {
                helper?.endSave()
                null
            }
            callback(file)
        }
    }

    @SuppressLint("MissingPermission")
    private fun openRecorder() {
        // A second open is a no-op, so repeated STATE_OPEN events keep the one recorder.
        if (audioRecord != null) return
        // The buffer holds at least one second, 16000 samples × 2 bytes = 32000 bytes, or the
        // platform minimum if that is larger.
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, SAMPLE_RATE * 2)
        )
        // A recorder that failed to initialise is released and reported as ERROR_RECORDER (-2);
        // audioRecord stays null, so onNuiNeedAudioData returns -1.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            state.value = UiState.ErrorState(state.value, ERROR_RECORDER)
            return
        }
        record.startRecording()
        // Published only after startRecording, so onNuiNeedAudioData reads only a recorder that
        // has started.
        audioRecord = record
        // Suppression needs the recorder's audio session id, so it can be attached only once the
        // recorder exists.
        applyNs()
        synchronized(recordLock) {
            // A helper already begun, for example by getRecordedFile, is reused, so a reopened
            // microphone keeps writing to the same file.
            if (recordHelper == null) {
                recordHelper = RecordFileHelper(scene, "mp3")
            }
            if (!saveBegun) {
                recordHelper?.beginSave()
                saveBegun = true
            }
        }
    }

    private fun closeRecorder() {
        val record = audioRecord ?: return
        // Cleared first so onNuiNeedAudioData stops reading before the recorder is stopped and
        // released.
        audioRecord = null
        noiseSuppressor?.release()
        noiseSuppressor = null
        try {
            // stop throws IllegalStateException on a recorder that is not recording; release must
            // still run.
            record.stop()
        } catch (ignored: IllegalStateException) {
        }
        record.release()
    }

    private fun applyNs() {
        val record = audioRecord ?: return
        // With no recorder, suppression disabled or an effect already attached, there is nothing
        // to do.
        if (!nsEnabled || noiseSuppressor != null) return
        try {
            if (NoiseSuppressor.isAvailable()) {
                // create may return null; noiseSuppressor then stays null and a later applyNs can
                // try again.
                noiseSuppressor = NoiseSuppressor.create(record.audioSessionId)?.apply { enabled = true }
            }
        } catch (t: Throwable) {
            Logger.e(TAG, "noise suppressor unavailable $t")
        }
    }

    override fun onNuiEventCallback(event: Constants.NuiEvent?, resultCode: Int, arg2: Int, kwsResult: KwsResult?, asrResult: AsrResult?) {
        // The state moves to ErrorState with the engine's code before the screen's callback sees
        // the event.
        if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            Logger.e(TAG, "asr error $resultCode ${asrResult?.asrResult}")
            state.value = UiState.ErrorState(state.value, resultCode)
        }
        callback?.onNuiEventCallback(event, resultCode, arg2, kwsResult, asrResult)
    }

    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        // Returning -1 with no recorder tells the engine that no audio is available.
        val record = audioRecord ?: return -1
        val read = record.read(buffer, 0, len)
        if (read > 0) {
            // A copy trimmed to the bytes read, so the file and the screen's callback get exactly
            // this audio and not the rest of the buffer.
            val data = buffer.copyOf(read)
            synchronized(recordLock) {
                recordHelper?.write(data)
                recorded = true
            }
            callback?.onNuiNeedAudioData(data, read)
        }
        // Zero or negative AudioRecord results go back to the engine unchanged.
        return read
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        when (state) {
            // Only these engine events call openRecorder; closeRecorder is also called by
            // releaseDialog.
            Constants.AudioState.STATE_OPEN -> openRecorder()
            Constants.AudioState.STATE_CLOSE -> closeRecorder()
            else -> {}
        }
        callback?.onNuiAudioStateChanged(state)
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
        callback?.onNuiAudioRMSChanged(rms)
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
        callback?.onNuiVprEventCallback(event)
    }

    companion object {
        private const val TAG = "SpeechTranscriberManager"
        /**
         * Used both for the engine parameters and for the AudioRecord.
         */
        private const val SAMPLE_RATE = 16000
        /**
         * Local error codes reported in ErrorState.
         */
        private const val ERROR_INIT = -1
        private const val ERROR_RECORDER = -2
    }
}
