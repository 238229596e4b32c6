// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui) and its cloud. Only the members the app
// calls. File transcription and real-time recognition hand the audio to pocketsphinx, synthesis hands the
// text to espeak-ng (see LocalEngines); events come back through the SDK's callback interfaces in the JSON
// shapes the SDK uses. All work of one instance runs on one worker thread, in the order it was asked for.
package com.alibaba.idst.nui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeNui {
    static final int SUCCESS = 0;
    static final int ERR_PARAMS = 240001;
    static final int ERR_STATE = 240002;
    static final int ERR_TOKEN = 240003;
    static final int ERR_FILE = 240063;
    static final int ERR_AUDIO = 240064;
    static final int ERR_ENGINE = 240070;

    private static final int BYTES_PER_SECOND = 16000 * 2;
    /** A 16-bit RMS below this counts as silence. */
    private static final double SILENCE_RMS = 500;
    private static final int SENTENCE_PAUSE_BYTES = BYTES_PER_SECOND * 7 / 10;
    private static final int MAX_SENTENCE_BYTES = BYTES_PER_SECOND * 20;
    private static final int PARTIAL_STEP_BYTES = BYTES_PER_SECOND * 2;

    private ExecutorService worker;
    private INativeFileTransCallback fileCallback;
    private INativeNuiCallback nuiCallback;
    private String appKey = "en-us";
    private File workspace;

    private volatile boolean dialogRunning;
    private Thread captureThread;
    private String dialogTaskId;
    private int sentenceIndex;
    private final AtomicBoolean partialPending = new AtomicBoolean(false);

    private INativeTtsCallback ttsCallback;
    private ExecutorService ttsWorker;
    private int ttsSampleRate = 16000;
    private float ttsSpeed = 1.0f;
    private float ttsVolume = 1.0f;
    private int ttsPitch = 0;
    private String ttsFont = "";
    private final Set<String> cancelledTts = new HashSet<>();
    private int cancelAllCount;
    private final Process[] ttsProcess = new Process[1];

    // ---------------------------------------------------------------- recognition

    /** File transcription. params: {"app_key","token","workspace",...}; the token must come from TokenSource. */
    public synchronized int initialize(INativeFileTransCallback callback, String params, Constants.LogLevel level) {
        // level is never read in this stub, unlike the SDK, where it sets how much the engine
        // logs.
        int ret = init(params);
        if (ret == SUCCESS) {
            fileCallback = callback;
        }
        return ret;
    }

    /** Real-time recognition, same params as the file form. */
    public synchronized int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        // level and saveLog are never read here, unlike the SDK, which uses them to configure its
        // logging.
        int ret = init(params);
        if (ret == SUCCESS) {
            nuiCallback = callback;
        }
        return ret;
    }

    private int init(String params) {
        JSONObject o;
        try {
            o = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            return ERR_PARAMS;
        }
        if (!TokenSource.isValid(o.optString("token", null))) {
            return ERR_TOKEN;
        }
        appKey = o.optString("app_key", "en-us");
        workspace = new File(o.optString("workspace", System.getProperty("java.io.tmpdir")));
        workspace.mkdirs();
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor();
        }
        return SUCCESS;
    }

    /**
     * This only checks that params parse as JSON and then drops them, so later recognition ignores
     * them, whereas the SDK applies the parameters it is given.
     */
    public synchronized int setParams(String params) {
        if (worker == null) {
            return ERR_STATE;
        }
        try {
            new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            return ERR_PARAMS;
        }
        return SUCCESS;
    }

    /**
     * Starts transcribing params.file_path. Writes the 32-character task id into taskId and reports
     * EVENT_FILE_TRANS_UPLOAD_PROGRESS ("0", "100"), EVENT_FILE_TRANS_UPLOADED and EVENT_FILE_TRANS_RESULT
     * ({"status":20000000,"flash_result":{"sentences":[{"text":...}]}}), or EVENT_ASR_ERROR ({"message":...}).
     */
    public synchronized int startFileTranscriber(String params, byte[] taskId) {
        if (worker == null || worker.isShutdown() || fileCallback == null) {
            return ERR_STATE;
        }
        String path;
        try {
            path = new JSONObject(params).optString("file_path", "");
        } catch (JSONException | NullPointerException e) {
            return ERR_PARAMS;
        }
        String id = newTaskId();
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(idBytes, 0, taskId, 0, Math.min(idBytes.length, taskId.length));
        final INativeFileTransCallback cb = fileCallback;
        worker.execute(() -> transcribeFile(cb, id, path));
        return SUCCESS;
    }

    private void transcribeFile(INativeFileTransCallback cb, String id, String path) {
        File src = new File(path);
        if (!src.isFile() || !src.canRead()) {
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_FILE, ERR_FILE,
                    new AsrResult(errorJson(id, ERR_FILE, "file missing or unreadable: " + path)), id);
            return;
        }
        cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS, SUCCESS, SUCCESS, new AsrResult("0"), id);
        File wav = null;
        try {
            wav = File.createTempFile("nui_file_", ".wav", workspace);
            try {
                LocalEngines.toWav16k(src, wav);
            } catch (LocalEngines.EngineException e) {
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_AUDIO, ERR_AUDIO,
                        new AsrResult(errorJson(id, ERR_AUDIO, "audio can't be read: " + e.getMessage())), id);
                return;
            }
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS, SUCCESS, SUCCESS, new AsrResult("100"), id);
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, SUCCESS, SUCCESS, new AsrResult(""), id);
            List<String> lines = LocalEngines.recognize(wav, appKey);
            long durationMs = Math.max(0, wav.length() - 44) * 1000 / BYTES_PER_SECOND;
            JSONArray sentences = new JSONArray();
            for (int i = 0; i < lines.size(); i++) {
                JSONObject s = new JSONObject();
                s.put("text", (i == 0 ? "" : " ") + lines.get(i));
                s.put("channel_id", 0);
                sentences.put(s);
            }
            JSONObject flash = new JSONObject();
            flash.put("duration", durationMs);
            flash.put("completed", true);
            flash.put("sentences", sentences);
            JSONObject result = new JSONObject();
            result.put("task_id", id);
            result.put("status", 20000000);
            result.put("message", "SUCCESS");
            result.put("flash_result", flash);
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, SUCCESS, SUCCESS, new AsrResult(result.toString()), id);
        } catch (LocalEngines.EngineException e) {
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, e.code, e.code,
                    new AsrResult(errorJson(id, e.code, e.getMessage())), id);
        } catch (Exception e) {
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_ENGINE, ERR_ENGINE,
                    new AsrResult(errorJson(id, ERR_ENGINE, String.valueOf(e.getMessage()))), id);
        } finally {
            if (wav != null) {
                wav.delete();
            }
        }
    }

    /**
     * Starts a real-time dialog: reports STATE_OPEN, then pulls PCM through onNuiNeedAudioData. Each pause
     * of 0.7 s after speech (or 20 s of speech) ends a sentence (EVENT_SENTENCE_END); while a sentence grows,
     * EVENT_ASR_PARTIAL_RESULT carries its text so far. Results: {"header":{...},"payload":{"result":...}}.
     */
    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        // vadMode and params are never read in this stub, and sentences are always split on
        // pauses, whereas the SDK configures the dialog from them.
        if (worker == null || worker.isShutdown() || nuiCallback == null) {
            return ERR_STATE;
        }
        if (dialogRunning) {
            return SUCCESS;
        }
        dialogRunning = true;
        dialogTaskId = newTaskId();
        sentenceIndex = 0;
        captureThread = new Thread(this::captureLoop, "nui-dialog");
        captureThread.start();
        return SUCCESS;
    }

    /** Ends the dialog: the last sentence is recognised, then EVENT_TRANSCRIBER_COMPLETE and STATE_CLOSE follow. */
    public int stopDialog() {
        Thread t;
        synchronized (this) {
            if (!dialogRunning) {
                return SUCCESS;
            }
            dialogRunning = false;
            t = captureThread;
            captureThread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return SUCCESS;
    }

    private void captureLoop() {
        final INativeNuiCallback cb = nuiCallback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        ByteArrayOutputStream sentence = new ByteArrayOutputStream();
        byte[] buf = new byte[3200];
        boolean voiced = false;
        int quietBytes = 0;
        int partialMark = 0;
        while (dialogRunning) {
            int n = cb.onNuiNeedAudioData(buf, buf.length);
            if (n <= 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            n = Math.min(n, buf.length);
            sentence.write(buf, 0, n);
            double rms = rms(buf, n);
            cb.onNuiAudioRMSChanged((float) (rms <= 0 ? -160 : 20 * Math.log10(rms / 32768.0)));
            if (rms >= SILENCE_RMS) {
                voiced = true;
                quietBytes = 0;
            } else {
                quietBytes += n;
            }
            if (voiced && (quietBytes >= SENTENCE_PAUSE_BYTES || sentence.size() >= MAX_SENTENCE_BYTES)) {
                submitSentence(cb, sentence.toByteArray(), true);
                sentence.reset();
                voiced = false;
                quietBytes = 0;
                partialMark = 0;
            } else if (!voiced && sentence.size() > BYTES_PER_SECOND) {
                // keep only the last 0.3 s of leading silence
                byte[] all = sentence.toByteArray();
                int keep = BYTES_PER_SECOND * 3 / 10;
                sentence.reset();
                sentence.write(all, all.length - keep, keep);
            } else if (voiced && sentence.size() - partialMark >= PARTIAL_STEP_BYTES && partialPending.compareAndSet(false, true)) {
                partialMark = sentence.size();
                submitSentence(cb, sentence.toByteArray(), false);
            }
        }
        if (voiced) {
            submitSentence(cb, sentence.toByteArray(), true);
        }
        final String tid = dialogTaskId;
        worker.execute(() -> cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, SUCCESS, SUCCESS, null,
                new AsrResult(dialogJson(tid, "TranscriptionCompleted", sentenceIndex, 0, ""))));
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
    }

    private void submitSentence(INativeNuiCallback cb, byte[] pcm, boolean end) {
        final String tid = dialogTaskId;
        worker.execute(() -> {
            if (!end) {
                partialPending.set(false);
            }
            File wav = null;
            try {
                wav = File.createTempFile("nui_rt_", ".wav", workspace);
                LocalEngines.writeWav(pcm, pcm.length, wav);
                String text = String.join(" ", LocalEngines.recognize(wav, appKey));
                if (text.isEmpty()) {
                    return;
                }
                long timeMs = (long) pcm.length * 1000 / BYTES_PER_SECOND;
                if (end) {
                    sentenceIndex++;
                    cb.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, SUCCESS, SUCCESS, null,
                            new AsrResult(dialogJson(tid, "SentenceEnd", sentenceIndex, timeMs, text + " ")));
                } else {
                    cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, SUCCESS, SUCCESS, null,
                            new AsrResult(dialogJson(tid, "TranscriptionResultChanged", sentenceIndex + 1, timeMs, text)));
                }
            } catch (LocalEngines.EngineException e) {
                cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, e.code, e.code, null,
                        new AsrResult(errorJson(tid, e.code, e.getMessage())));
            } catch (Exception e) {
                cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_ENGINE, ERR_ENGINE, null,
                        new AsrResult(errorJson(tid, ERR_ENGINE, String.valueOf(e.getMessage()))));
            } finally {
                if (wav != null) {
                    wav.delete();
                }
            }
        });
    }

    private static double rms(byte[] pcm, int len) {
        long sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        return samples == 0 ? 0 : Math.sqrt((double) sum / samples);
    }

    public int release() {
        stopDialog();
        synchronized (this) {
            if (worker != null) {
                worker.shutdown();
            }
            fileCallback = null;
            nuiCallback = null;
        }
        return SUCCESS;
    }

    // ---------------------------------------------------------------- synthesis

    /** ticket: JSON; an optional "workspace" names the folder for temporary files. */
    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        if (callback == null) {
            return ERR_PARAMS;
        }
        String dir = System.getProperty("java.io.tmpdir");
        try {
            dir = new JSONObject(ticket).optString("workspace", dir);
        } catch (JSONException | NullPointerException ignored) {
        }
        workspace = new File(dir);
        workspace.mkdirs();
        ttsCallback = callback;
        if (ttsWorker == null || ttsWorker.isShutdown()) {
            ttsWorker = Executors.newSingleThreadExecutor();
        }
        return SUCCESS;
    }

    /**
     * Keys: sample_rate (Hz), speed_level (1.0 normal; espeak-ng -s 175*x words/min), volume (1.0 normal;
     * espeak-ng -a 100*x), pitch_level (0 normal; espeak-ng -p 50+x), font_name (an espeak-ng voice variant
     * such as f2 or m3, laid over the language that the script of the text picks; an unknown name leaves the
     * plain voice) and enable_subtitle (kept, no effect).
     */
    public synchronized int setparamTts(String key, String value) {
        try {
            switch (key) {
                case "sample_rate":
                    ttsSampleRate = Integer.parseInt(value.trim());
                    return SUCCESS;
                case "speed_level":
                    ttsSpeed = Float.parseFloat(value.trim());
                    return SUCCESS;
                case "volume":
                    ttsVolume = Float.parseFloat(value.trim());
                    return SUCCESS;
                case "pitch_level":
                    ttsPitch = Math.round(Float.parseFloat(value.trim()));
                    return SUCCESS;
                case "font_name":
                    ttsFont = value.trim();
                    return SUCCESS;
                case "enable_subtitle":
                    return SUCCESS;
                default:
                    return ERR_PARAMS;
            }
        } catch (NumberFormatException | NullPointerException e) {
            return ERR_PARAMS;
        }
    }

    /**
     * Synthesises text (plain or one SSML &lt;speak&gt; document). Returns ERR_PARAMS at once for empty text,
     * ERR_STATE before tts_initialize; otherwise 0, then TTS_EVENT_START, the PCM in onTtsDataCallback
     * chunks and TTS_EVENT_END (TTS_EVENT_CANCEL after cancelTts, TTS_EVENT_ERROR on failure).
     */
    public synchronized int startTts(String priority, String taskId, String text) {
        if (ttsCallback == null || ttsWorker == null || ttsWorker.isShutdown()) {
            return ERR_STATE;
        }
        if (text == null || text.trim().isEmpty()) {
            return ERR_PARAMS;
        }
        final INativeTtsCallback cb = ttsCallback;
        final int rate = ttsSampleRate;
        final float speed = ttsSpeed;
        final float volume = ttsVolume;
        final int pitch = ttsPitch;
        final String font = ttsFont;
        final int generation;
        synchronized (cancelledTts) {
            cancelledTts.remove(taskId);
            generation = cancelAllCount;
        }
        ttsWorker.execute(() -> {
            if (isCancelled(taskId, generation)) {
                cb.onTtsEventCallback(Constants.TtsEvent.TTS_EVENT_CANCEL, taskId, SUCCESS);
                return;
            }
            cb.onTtsEventCallback(Constants.TtsEvent.TTS_EVENT_START, taskId, SUCCESS);
            byte[] pcm;
            try {
                pcm = LocalEngines.synthesize(text, rate, speed, volume, pitch, font, workspace, ttsProcess);
            } catch (LocalEngines.EngineException e) {
                cb.onTtsEventCallback(isCancelled(taskId, generation) ? Constants.TtsEvent.TTS_EVENT_CANCEL : Constants.TtsEvent.TTS_EVENT_ERROR,
                        taskId, isCancelled(taskId, generation) ? SUCCESS : e.code);
                return;
            } catch (Exception e) {
                cb.onTtsEventCallback(Constants.TtsEvent.TTS_EVENT_ERROR, taskId, ERR_ENGINE);
                return;
            }
            int chunk = Math.max(2, rate / 5 * 2);
            for (int at = 0; at < pcm.length; at += chunk) {
                if (isCancelled(taskId, generation)) {
                    cb.onTtsEventCallback(Constants.TtsEvent.TTS_EVENT_CANCEL, taskId, SUCCESS);
                    return;
                }
                int len = Math.min(chunk, pcm.length - at);
                byte[] part = new byte[len];
                System.arraycopy(pcm, at, part, 0, len);
                cb.onTtsDataCallback("", 0, part);
            }
            cb.onTtsEventCallback(Constants.TtsEvent.TTS_EVENT_END, taskId, SUCCESS);
        });
        return SUCCESS;
    }

    /** Cancels the task (an empty or null id cancels all queued and running tasks). */
    public int cancelTts(String taskId) {
        synchronized (cancelledTts) {
            if (taskId == null || taskId.isEmpty()) {
                cancelAllCount++;
            } else {
                cancelledTts.add(taskId);
            }
        }
        Process p = ttsProcess[0];
        if (p != null) {
            p.destroy();
        }
        return SUCCESS;
    }

    private boolean isCancelled(String taskId, int generation) {
        synchronized (cancelledTts) {
            return generation != cancelAllCount || cancelledTts.contains(taskId);
        }
    }

    public int tts_release() {
        cancelTts("");
        synchronized (this) {
            if (ttsWorker != null) {
                ttsWorker.shutdown();
                ttsWorker = null;
            }
            ttsCallback = null;
        }
        return SUCCESS;
    }

    // ---------------------------------------------------------------- helpers

    private static String newTaskId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String errorJson(String taskId, int code, String message) {
        try {
            JSONObject o = new JSONObject();
            o.put("task_id", taskId);
            o.put("status", code);
            o.put("message", message);
            return o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String dialogJson(String taskId, String name, int index, long timeMs, String result) {
        try {
            JSONObject header = new JSONObject();
            header.put("namespace", "SpeechTranscriber");
            header.put("name", name);
            header.put("status", 20000000);
            header.put("task_id", taskId);
            JSONObject payload = new JSONObject();
            payload.put("index", index);
            payload.put("time", timeMs);
            payload.put("result", result);
            JSONObject o = new JSONObject();
            o.put("header", header);
            o.put("payload", payload);
            return o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
