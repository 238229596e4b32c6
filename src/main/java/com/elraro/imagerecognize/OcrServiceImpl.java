/*
 * Routes OCR work, and this is the only comment for the file. startOcrPage opens ImageCropActivity
 * with the caller's scene tag. recognizeImage hands the image path and fallback flag to the shared
 * OcrRecognizer and returns its suspend result through the given continuation.
 */
package com.elraro.imagerecognize;

import android.content.Context;
import android.content.Intent;

import norratra.OcrRecognizer;
import kotlin.jvm.internal.Intrinsics;

import com.elraro.imagerecognize.ui.ImageCropActivity;
import com.qihoo360.crazyidiom.common.interfaces.IOcrService;
import com.qihoo360.crazyidiom.common.model.OcrResultData;

import kotlin.coroutines.Continuation;

public final class OcrServiceImpl implements IOcrService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startOcrPage(Context context, String from) {
        // A null context fails here with Kotlin's null-parameter exception, before any Intent is
        // built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, ImageCropActivity.class);
        // A null from is stored as a null extra under this key.
        intent.putExtra("KEY_FROM_SCENE", from);
        context.startActivity(intent);
    }

    @Override
    public Object recognizeImage(String path, boolean allowFallback, String from, Continuation<? super OcrResultData> continuation) {
        // As a compiled suspend call, this may return a suspension marker instead of a finished
        // OcrResultData.
        return OcrRecognizer.INSTANCE.recognize(path, allowFallback, continuation);
    }
}
