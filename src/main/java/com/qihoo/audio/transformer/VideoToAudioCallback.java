/*
 * Receives the result of a coroutine that converts a video to audio and reports it to the owning
 * activity. A Pair whose first element is 0 counts as success: a new audio model for path is
 * stored in the activity's convertedItem, and conversion is restarted on the UI thread. Other
 * results delete the file at path and report a fixed error through the activity's
 * converterCallback.
 */
package com.qihoo.audio.transformer;

import androidx.annotation.NonNull;

import norratra.AsrConfig;
import norratra.AudioModel;
import norratra.ContinuationCallback;
import norratra.FileUtils;
import norratra.Logger;
import norratra.TransformHelper;
import norratra.UiThreadUtils;
import norratra.nr;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;

class VideoToAudioCallback extends ContinuationCallback {
    final AudioToTextActivity activity;
    final String path;
    final AsrConfig config;
    final AudioModel item;

    VideoToAudioCallback(AudioToTextActivity activity, String path, AsrConfig config, AudioModel item) {
        this.activity = activity;
        this.path = path;
        this.config = config;
        this.item = item;
    }

    @Override
    public void onSuccess(Object value) {
        // Any non-Pair result takes the failure branch below.
        if (value instanceof Pair) {
            try {
                // A non-Integer or null first element throws here, and the catch treats it as
                // failure.
                int errorCode = (int) ((Pair) value).getFirst();
                if (errorCode == 0) {
                    // A sourceType of 1 picks the audio label and any other value picks the video
                    // label.
                    activity.convertedItem = TransformHelper
                            .INSTANCE
                            .createAudioModel(
                                    activity.getApplication(),
                                    path,
                                    activity.sourceType == 1 ? "音频转文字" : "视频转文字",
                                    "",
                                    1,
                                    "mp3",
                                    ""
                            );
                    // A zero delay still defers the restart to the UI thread's queue instead of
                    // running it inside this continuation.
                    UiThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartConversion(config, path, item);
                        }
                    }, 0L);
                } else {
                    FileUtils.deleteFile(path);
                    activity.converterCallback.onError("视频转换失败");
                }
            } catch (Exception e) {
                FileUtils.deleteFile(path);
                activity.converterCallback.onError("视频转换失败");
            }
        } else {
            FileUtils.deleteFile(path);
            activity.converterCallback.onError("视频转换失败");
        }
    }

    private void restartConversion(AsrConfig config, String path, AudioModel item) {
        // The engine comes from the original config and the duration comes from the original item,
        // while path now points at the extracted audio.
        activity.startConversion(config.getEngine(), path, item.getDuration(), false);
    }

    @Override
    public void onFailure(@NonNull Throwable t) {
        Logger.error("AudioToTextActivity", "covertVideoToAudio fail");
        activity.converterCallback.onError("视频转换失败");
    }

    @NonNull
    @Override
    public nr getContext() {
        // Supplies an empty coroutine context, so no dispatcher or job is attached.
        return EmptyCoroutineContext.INSTANCE;
    }
}
