package com.qihoo.audio.transformer.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import norratra.AudioModel;
import norratra.ck0;
import norratra.TransformHelper;

import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.qihoo360.crazyidiom.common.interfaces.ITransformService;

public final class TsfServiceImpl implements ITransformService {
    @Override
    public void y(Context context) {
    }

    @Override
    public AudioModel createTask(Context context, String path, String from, String convertedText, int type, String translatedText) {
        ck0.f(context, "context");
        ck0.f(from, "from");
        ck0.f(convertedText, "convertedText");
        ck0.f(translatedText, "translatedText");
        // Mask 32 lets the null argument before translatedText take its default while the given
        // translatedText is kept.
        return TransformHelper.createAudio$default(TransformHelper.INSTANCE, context, path, from, convertedText, type, (String) null, translatedText, 32, (Object) null);
    }

    @Override
    public AudioModel insertToDb(Context context, String path, String from, String convertedText, int type) {
        ck0.f(context, "context");
        ck0.f(from, "from");
        ck0.f(convertedText, "convertedText");
        // Mask 96 lets both trailing null string arguments take their defaults, so no translated
        // text is passed.
        return TransformHelper.createAudio$default(TransformHelper.INSTANCE, context, path, from, convertedText, type, (String) null, (String) null, 96, (Object) null);
    }

    @Override
    public void removeTask(Context context, long audioId) {
        ck0.f(context, "context");
        // removeTask opens AudioChangeResultActivity for audioId, which is passed as the long
        // extra "extra_audio_data".
        Intent intent = new Intent(context, AudioChangeResultActivity.class);
        intent.putExtra("extra_audio_data", audioId);
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public String getTaskTitle(Context context, String action, String suffix) {
        ck0.f(context, "context");
        ck0.f(action, "action");
        ck0.f(suffix, "suffix");
        // The title is the path that createFilePath builds from action and suffix.
        return TransformHelper.INSTANCE.createFilePath(context, action, suffix);
    }
}
