/*
 * Service contract for VIP status as LiveData or booleans, gated actions, the VIP page, its
 * channel and refresh.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import norratra.IBaseService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IVipService extends IBaseService {
    LiveData<Boolean> getVipLiveData();

    /**
     * Takes the action to run as a Function0, paired with an event source string.
     */
    void requestVipAccess(Context context, String eventSource, Function0<Unit> action);

    void openVipPage(Context context, String spotId);

    String getVipChannel();

    boolean isVip();

    boolean isVipActive();

    void refreshVip();

    /**
     * Returns the same LiveData as getVipLiveData unless an implementation overrides it.
     */
    default LiveData<Boolean> getVipStatus() { return getVipLiveData(); }
}
