/*
 * Service contract that scans audio or video media as suspend calls, each resuming with a list of
 * MediaDetail.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface IMediaService extends IBaseService {
    Object scanAudio(Context context, Continuation<? super List<MediaDetail>> continuation);

    Object scanVideo(Context context, Continuation<? super List<MediaDetail>> continuation);
}
