/*
 * Connects the shared transform-service interface to this module. The two audio-model methods hand
 * their arguments to TransformHelper.createAudioModel, getTaskTitle asks TransformHelper for a
 * file path, and removeTask opens the result screen for an audio id. No state is kept between
 * calls.
 */
package com.qihoo.audio.transformer.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import norratra.AudioModel;
import kotlin.jvm.internal.Intrinsics;
import norratra.TransformHelper;

import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.qihoo360.crazyidiom.common.interfaces.ITransformService;

public final class TsfServiceImpl implements ITransformService {
    /**
     * Does nothing with the context it receives.
     */
    @Override
    public void y(Context context) {
    }

    @Override
    public AudioModel createTask(Context context, String path, String from, String convertedText, int type, String translatedText) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(convertedText, "convertedText");
        Intrinsics.checkNotNullParameter(translatedText, "translatedText");
        // The file type is left empty, so it is taken from the file name.
        return TransformHelper.INSTANCE.createAudioModel(context, path, from, convertedText, type, "", translatedText);
    }

    /**
     * path is passed on without a null check, here and in createTask, so handling of a null path
     * is left to createAudioModel.
     */
    @Override
    public AudioModel insertToDb(Context context, String path, String from, String convertedText, int type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(convertedText, "convertedText");
        // The file type and the translated text are left empty.
        return TransformHelper.INSTANCE.createAudioModel(context, path, from, convertedText, type, "", "");
    }

    /**
     * Launches AudioChangeResultActivity with the id stored as a long extra under
     * "extra_audio_data"; nothing is deleted here.
     */
    @Override
    public void removeTask(Context context, long audioId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, AudioChangeResultActivity.class);
        intent.putExtra("extra_audio_data", audioId);
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * The task title is whatever file path createFilePath builds from the action and the suffix.
     */
    @Override
    public String getTaskTitle(Context context, String action, String suffix) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        return TransformHelper.INSTANCE.createFilePath(context, action, suffix);
    }
}
