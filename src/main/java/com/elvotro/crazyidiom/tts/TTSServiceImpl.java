/*
 * Adapts ITTSService to TtsHelper with one delegating call per method; init passes null as the
 * helper's second argument.
 */
package com.elvotro.crazyidiom.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import norratra.TtsHelper;

import com.qihoo360.crazyidiom.common.interfaces.ITTSService;

/**
 * Every call forwards to the TtsHelper singleton; init starts its engine.
 */
public class TTSServiceImpl implements ITTSService {
    @Override
    public void init(Context context) {
        TtsHelper.getInstance().init(context, null);
    }

    @Override
    public boolean isInitialized() {
        // Returns the helper's isAvailable() result.
        return TtsHelper.getInstance().isAvailable();
    }

    @Override
    public void stop() {
        TtsHelper.getInstance().stop();
    }

    @Override
    public void speak(String text, TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener) {
        // The completion listener is passed through unchanged.
        TtsHelper.getInstance().speak(text, onUtteranceCompletedListener);
    }

    @Override
    public boolean isAvailable() {
        // Returns the helper's isBusy() result.
        return TtsHelper.getInstance().isBusy();
    }
}
