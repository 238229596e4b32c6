/*
 * Service contract for opening the main screen from a Context.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;

public interface IMainService extends IBaseService {
    void startMain(Context context);
}
