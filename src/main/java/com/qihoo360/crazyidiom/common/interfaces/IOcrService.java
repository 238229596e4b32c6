/*
 * Service contract for opening an OCR page and for recognizing an image as a suspend call.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;

import kotlin.coroutines.Continuation;

import com.qihoo360.crazyidiom.common.model.OcrResultData;

public interface IOcrService extends IBaseService {
    void startOcrPage(Context context, String imagePath);

    /**
     * Passes from straight through as the image path of startOcrPage.
     */
    default void startOcr(Context context, String from) { startOcrPage(context, from); }

    Object recognizeImage(String imagePath, boolean needPreprocess, String model, Continuation<? super OcrResultData> continuation);
}
