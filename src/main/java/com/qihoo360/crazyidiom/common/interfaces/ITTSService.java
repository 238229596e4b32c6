/*
 * Service contract for speaking text with a completion listener, stopping speech, and checking
 * initialization and availability.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.speech.tts.TextToSpeech;

import norratra.IBaseService;

public interface ITTSService extends IBaseService {
    void speak(String question, TextToSpeech.OnUtteranceCompletedListener onUtteranceCompleted);

    void stop();

    boolean isInitialized();

    boolean isAvailable();
}
