/*
 * Provides one shared TTS front end that wraps a SystemTtsEngine. It queues init listeners until
 * the engine reports its status, and it repeats speech: after each utterance completes, unless
 * stop was called, the main-looper handler speaks the last text again two seconds later. Nothing
 * is spoken until init has created an engine. speak, stop and the completion listener share the
 * pendingText, callback and stopped fields, which drive the repeat loop.
 */
package norratra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TtsHelper implements TtsEngine {

    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile TtsHelper instance;

    /**
     * The engine is null until init runs, and it is set back to null when initialization reports
     * not ready, so the next init creates a new one.
     */
    private TtsEngine engine;

    /**
     * This is the caller's listener; the engine is always given utteranceListener, which forwards
     * to this field.
     */
    private TextToSpeech.OnUtteranceCompletedListener callback;

    private TextToSpeech.OnUtteranceCompletedListener utteranceListener = new UtteranceListener();

    /**
     * stop sets this flag and speak clears it; it decides whether a completed utterance schedules
     * a repeat.
     */
    private boolean stopped;
    private String pendingText;
    /**
     * These listeners wait for the engine's init result; the list is emptied after each
     * notification.
     */
    private List<TextToSpeech.OnInitListener> initListeners = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is the delayed repeat. It re-speaks pendingText with the current callback,
            // which stop may already have cleared.
            if (msg.what == 1) {
                speak(pendingText, callback);
            }
        }
    };

    private TtsHelper() {
    }

    /**
     * Each queued listener is called once, and the queue is then cleared, so later init results
     * reach only listeners registered after this point.
     */
    private void notifyInit(int status) {
        for (TextToSpeech.OnInitListener listener : initListeners) {
            if (listener != null) {
                listener.onInit(status);
            }
        }
        initListeners.clear();
    }

    public static TtsHelper getInstance() {
        if (instance == null) {
            synchronized (TtsHelper.class) {
                if (instance == null) {
                    instance = new TtsHelper();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean isSpeaking() {
        // The engine field is read once into a local, so the check and the call use the same
        // object even if the field is reset in between.
        TtsEngine current = engine;
        if (current == null) {
            return false;
        }
        return current.isSpeaking();
    }

    @Override
    public void stop() {
        TtsEngine current = engine;
        // Before init has created an engine, stop does nothing at all, and it does not set
        // stopped.
        if (current == null) {
            return;
        }
        if (callback != null) {
            callback = null;
        }
        // Setting stopped blocks future repeats, and removing the handler messages cancels a
        // repeat already queued within its two-second delay.
        stopped = true;
        current.stop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void speak(String text, TextToSpeech.OnUtteranceCompletedListener callback) {
        // A null engine or a null or empty text only logs and returns, leaving pendingText,
        // callback and stopped unchanged.
        if (engine == null || TextUtils.isEmpty(text)) {
            if (AppLog.isEnabled()) {
                AppLog.log("TTSHelper", "playText return");
            }
            return;
        }
        pendingText = text;
        this.callback = callback;
        stopped = false;
        // The engine reports completion to utteranceListener rather than to the caller's callback,
        // so every completion passes through the repeat logic.
        engine.speak(text, utteranceListener);
    }

    @Override
    public boolean isReady() {
        TtsEngine current = engine;
        if (current == null) {
            return false;
        }
        return current.isReady();
    }

    @Override
    public void init(Context context, TextToSpeech.OnInitListener listener) {
        // A listener already queued is not added twice. Only the first call, or the first after a
        // failed init, creates an engine; once the engine is ready, a call is answered at once.
        if (listener != null && !initListeners.contains(listener)) {
            initListeners.add(listener);
        }
        if (engine == null) {
            engine = new SystemTtsEngine();
            engine.init(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Both branches pass the engine's own status to the queued listeners; on
                    // failure the engine is also dropped so that a later init can retry.
                    if (!engine.isReady()) {
                        notifyInit(status);
                        engine = null;
                    } else {
                        notifyInit(status);
                    }
                }
            });
        } else if (engine.isReady()) {
            // A ready engine reports SUCCESS at once to whatever is queued, which includes this
            // call's listener unless it was null or already queued.
            notifyInit(TextToSpeech.SUCCESS);
        }
    }

    /**
     * Completion handling forms a loop: the caller is notified, a repeat is scheduled, the handler
     * calls speak, which clears stopped, and the next completion schedules again until stop is
     * called.
     */
    class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
        @Override
        public void onUtteranceCompleted(String s) {
            // The caller's callback runs before the repeat is scheduled, and it runs on whatever
            // thread the engine reports completion from.
            if (callback != null) {
                callback.onUtteranceCompleted(s);
            }

            // Repeat the last text two seconds later unless playback was stopped
            if (!stopped) {
                handler.sendEmptyMessageDelayed(1, 2 * 1000);
            }
        }
    }
}
