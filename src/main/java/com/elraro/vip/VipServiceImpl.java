/*
 * Exposes VIP membership state and actions by forwarding each IVipService call to the shared
 * VipManager singleton. The class holds no state of its own, so every answer reflects VipManager's
 * current values.
 */
package com.elraro.vip;

import android.content.Context;

import androidx.lifecycle.LiveData;

import norratra.VipManager;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.qihoo360.crazyidiom.common.interfaces.IVipService;

public final class VipServiceImpl implements IVipService {

    @Override
    public void init(Context context) {
        // The context is not used; startup only triggers the same status sync that refreshVip
        // runs.
        VipManager.INSTANCE.syncVipStatus();
    }

    @Override
    public boolean isVip() {
        return VipManager.INSTANCE.getVipFlag();
    }

    @Override
    public boolean isVipActive() {
        return VipManager.INSTANCE.isVip();
    }

    @Override
    public void requestVipAccess(Context context, String function, Function0<Unit> onGranted) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(function, "function");
        // Only context and function are null-checked here; onGranted is handed to VipManager
        // unchecked.
        VipManager.INSTANCE.requireVip(context, function, onGranted);
    }

    @Override
    public void openVipPage(Context context, String source) {
        Intrinsics.checkNotNullParameter(context, "context");
        VipManager.INSTANCE.openVipPage(context, source);
    }

    @Override
    public String getVipChannel() {
        // The value returned as the channel is VipManager's expire-date string.
        return VipManager.INSTANCE.getExpireDate();
    }

    @Override
    public LiveData<Boolean> getVipLiveData() {
        // Returns VipManager's LiveData as is, so observers follow its updates directly.
        return VipManager.INSTANCE.getVipLiveData();
    }

    @Override
    public void refreshVip() {
        VipManager.INSTANCE.syncVipStatus();
    }
}
