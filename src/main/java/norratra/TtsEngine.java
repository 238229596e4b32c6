package norratra;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * A speech engine that speaks one text at a time and reports its end.
 */
public interface TtsEngine {
    void init(Context context, TextToSpeech.OnInitListener listener);

    boolean isReady();

    boolean isSpeaking();

    void speak(String text, TextToSpeech.OnUtteranceCompletedListener listener);

    void stop();

    /**
     * The engine was set up and can speak.
     */
    default boolean isAvailable() {
        return isReady();
    }

    /**
     * Under this name callers ask whether the engine is ready to take a text.
     */
    default boolean isBusy() {
        return isReady();
    }
}
