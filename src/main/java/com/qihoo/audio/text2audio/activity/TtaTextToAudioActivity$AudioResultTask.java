/*
 * Holds an activity, a preview flag and a synthesis result. Running it, on whatever thread, posts
 * a second runnable through ThreadUtils.runOnMain, and that one calls onAudioReady with the result
 * and the flag, so the activity handles it on the main thread.
 */
package com.qihoo.audio.text2audio.activity;

import norratra.AudioResultInfo;
import norratra.ThreadUtils;

/**
 * Hands a synthesis result to the editor on the main thread.
 */
public class TtaTextToAudioActivity$AudioResultTask implements Runnable {
    private final TtaTextToAudioActivity activity;
    private final boolean preview;
    private final AudioResultInfo result;

    public TtaTextToAudioActivity$AudioResultTask(TtaTextToAudioActivity activity, boolean preview, AudioResultInfo result) {
        this.activity = activity;
        this.preview = preview;
        this.result = result;
    }

    @Override
    public void run() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                activity.onAudioReady(result, preview);
            }
        });
    }
}
