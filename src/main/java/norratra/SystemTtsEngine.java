/*
 * Wraps one platform TextToSpeech at a time: init replaces any earlier instance, and its callback
 * marks the engine ready and sets the default locale before passing the status on. speak,
 * isSpeaking and stop do nothing before init.
 */
package norratra;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.UUID;

/**
 * TtsEngine over Android's TextToSpeech, in the device's language. Ready once the platform engine
 * reports success.
 */
public class SystemTtsEngine implements TtsEngine {
    private TextToSpeech textToSpeech;
    private boolean ready;

    @Override
    public void init(Context context, TextToSpeech.OnInitListener listener) {
        // Shut the earlier instance down so a repeated init leaves one engine bound.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            // Any status other than SUCCESS sets ready back to false.
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                textToSpeech.setLanguage(Locale.getDefault());
            }
            if (listener != null) {
                listener.onInit(status);
            }
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isSpeaking() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    @Override
    public void speak(String text, TextToSpeech.OnUtteranceCompletedListener listener) {
        if (textToSpeech == null) {
            return;
        }
        textToSpeech.setOnUtteranceCompletedListener(listener);
        // QUEUE_FLUSH drops whatever is still being spoken or queued before this text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UUID.randomUUID().toString());
    }

    @Override
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
