/*
 * Service contract for starting authentication from a Context.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;

public interface INumberAuthService extends IBaseService {
    void startAuth(Context context);
}
