package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import norratra.Action;
import norratra.IBaseService;
import norratra.VoidResult;

/**
 * getVipLiveData lets observers follow VIP status over time, while isVip and isVipActive return a
 * single reading.
 */
public interface IVipService extends IBaseService {
    LiveData<Boolean> getVipLiveData();

    void requestVipAccess(Context context, String eventSource, Action<VoidResult> action);

    void openVipPage(Context context, String spotId);

    String getVipChannel();

    boolean isVip();

    boolean isVipActive();

    void refreshVip();
}
