/*
 * Turns the outcome of the PCM-to-MP3 conversion started by AudioRecorderManager into a finish
 * code for its listeners through postResult.
 */
package com.galdeto.audiorecord.record;

import android.util.Log;

import norratra.ContinuationCallback;
import norratra.Logger;

import java.io.File;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

class AudioFormatCallback extends ContinuationCallback {
    final AudioRecorderManager outer;
    final String pcmPath;

    AudioFormatCallback(AudioRecorderManager outer, String pcmPath) {
        this.outer = outer;
        this.pcmPath = pcmPath;
    }

    @Override
    public void onResult(Object result) {
        try {
            Pair pair = (Pair) result;
            if (Logger.isDebug()) {
                Log.d("AudioRecorder", "audioFormatTransform result " + pair.getFirst());
            }
            // 转码成功后删除原始PCM文件
            if (((Integer) pair.getFirst()) == 0) {
                new File(pcmPath).delete();
                outer.postResult(0);
            } else {
                outer.postResult(((Integer) pair.getFirst()));
            }
        } catch (Exception e) {
            // A result that is not a Pair with an Integer first element lands here, which deletes
            // the PCM file and posts the failure code.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        //转码失败
        // 删除原始PCM文件
        new File(pcmPath).delete();
        outer.postResult(-65431);
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
