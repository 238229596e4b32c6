/*
 * Service contract for fetching a token synchronously, plus a success-or-error callback type.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import androidx.annotation.WorkerThread;

import norratra.IBaseService;

public interface INuiService extends IBaseService {
    /**
     * Returns the token directly, so it belongs off the main thread.
     */
    @WorkerThread
    String requestToken();

    interface NuiCallback {
        void onSuccess(String result);

        void onError(int code, String message);
    }
}
