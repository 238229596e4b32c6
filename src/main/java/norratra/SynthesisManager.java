package norratra;

import android.content.Context;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.qihoo360.crazyidiom.common.interfaces.INuiService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the text-to-speech tasks one at a time on its own thread, speaking each piece of text
 * through the NUI speech synthesis. A new task cancels the one still running; cancel leaves a
 * finished task and its result alone. After release, init (or the next task) starts the engine
 * again.
 */
public final class SynthesisManager implements INativeTtsCallback {
    private static volatile SynthesisManager instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tta_synthesis");
        thread.setDaemon(true);
        return thread;
    });
    private NativeNui nativeNui;
    private boolean initialized;
    private volatile SynthesisTask current;

    // The piece being spoken: its NUI task id, the PCM received so far and its end.
    private volatile String pieceTaskId;
    private volatile ByteArrayOutputStream pieceData;
    private volatile CountDownLatch pieceDone;
    private volatile boolean pieceOk;

    private SynthesisManager() {
    }

    public static SynthesisManager getInstance() {
        if (instance == null) {
            synchronized (SynthesisManager.class) {
                if (instance == null) {
                    instance = new SynthesisManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the engine with a ticket holding the access token; does nothing when it runs already.
     * Call it off the main thread.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            Context context = AppContextProvider.getContext();
            JSONObject ticket = new JSONObject();
            ticket.put("token", ((INuiService) ServiceRouter.getInstance().build("/nui/AuthRepository").navigation()).requestToken());
            ticket.put("workspace", CommonUtils.getModelPath(context));
            ticket.put("mode_type", "2");
            nativeNui = new NativeNui();
            initialized = nativeNui.tts_initialize(this, ticket.toString(), Constants.LogLevel.LOG_LEVEL_ERROR, false) == 0;
        } catch (Exception e) {
            initialized = false;
        }
    }

    public void enqueue(SynthesisTask task) {
        cancel();
        current = task;
        worker.execute(() -> task.run(this));
    }

    /**
     * Cancels the task still running, if any.
     */
    public void cancel() {
        SynthesisTask task = current;
        if (task == null || task.isFinished()) {
            return;
        }
        task.cancel();
        String taskId = pieceTaskId;
        NativeNui nui = engine();
        if (nui != null && taskId != null) {
            nui.cancelTts(taskId);
        }
        CountDownLatch done = pieceDone;
        if (done != null) {
            done.countDown();
        }
    }

    public void release() {
        cancel();
        synchronized (this) {
            if (initialized) {
                nativeNui.tts_release();
                initialized = false;
            }
        }
    }

    synchronized boolean ensureInit() {
        init();
        return initialized;
    }

    private synchronized NativeNui engine() {
        return initialized ? nativeNui : null;
    }

    /**
     * Speaks one SSML text with the given parameters and returns its 16-bit mono PCM, or null on an
     * error or cancel.
     */
    byte[] speak(String ssml, Map<String, String> settings) {
        String taskId = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        CountDownLatch done = new CountDownLatch(1);
        pieceData = data;
        pieceDone = done;
        pieceOk = false;
        pieceTaskId = taskId;
        try {
            NativeNui nui = engine();
            if (nui == null) {
                return null;
            }
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                nui.setparamTts(entry.getKey(), entry.getValue());
            }
            if (nui.startTts("1", taskId, ssml) != 0) {
                return null;
            }
            done.await();
            return pieceOk ? data.toByteArray() : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            pieceTaskId = null;
            pieceData = null;
            pieceDone = null;
        }
    }

    @Override
    public void onTtsEventCallback(Constants.TtsEvent event, String taskId, int retCode) {
        if (taskId != null && !taskId.equals(pieceTaskId)) {
            return;
        }
        CountDownLatch done = pieceDone;
        if (event == Constants.TtsEvent.TTS_EVENT_END) {
            pieceOk = true;
        } else if (event != Constants.TtsEvent.TTS_EVENT_CANCEL && event != Constants.TtsEvent.TTS_EVENT_ERROR) {
            return;
        }
        if (done != null) {
            done.countDown();
        }
    }

    @Override
    public void onTtsDataCallback(String info, int infoLen, byte[] pcm) {
        ByteArrayOutputStream data = pieceData;
        if (data != null && pcm != null) {
            data.write(pcm, 0, pcm.length);
        }
    }

    @Override
    public void onTtsVolCallback(int vol) {
    }
}
