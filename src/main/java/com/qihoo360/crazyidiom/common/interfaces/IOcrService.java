package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;
import norratra.ResultContinuation;

import com.qihoo360.crazyidiom.common.model.OcrResultData;

public interface IOcrService extends IBaseService {
    void startOcrPage(Context context, String imagePath);

    /**
     * Delivers OcrResultData through the continuation, while startOcrPage opens a page instead.
     */
    Object recognizeImage(String imagePath, boolean needPreprocess, String model, ResultContinuation<? super OcrResultData> continuation);
}
