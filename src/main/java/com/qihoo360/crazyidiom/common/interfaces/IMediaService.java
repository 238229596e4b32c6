package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;
import norratra.ResultContinuation;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.util.List;

/**
 * Both scans deliver their list of MediaDetail through the continuation.
 */
public interface IMediaService extends IBaseService {
    Object scanAudio(Context context, ResultContinuation<? super List<MediaDetail>> continuation);

    Object scanVideo(Context context, ResultContinuation<? super List<MediaDetail>> continuation);
}
