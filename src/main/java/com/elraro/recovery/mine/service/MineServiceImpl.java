/*
 * Implements the "mine" service. Navigation goes through MineNavigator, and login state comes from
 * UserAccountManager. Settings are read and written through PrefStore under keys namespaced by
 * keyPrefix. init does nothing.
 */
package com.elraro.recovery.mine.service;

import android.app.Activity;
import android.content.Context;

import norratra.MineNavigator;
import norratra.PrefStore;
import norratra.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

import com.qihoo360.crazyidiom.common.interfaces.IMineService;
import com.usercenter.UserAccountManager;

public final class MineServiceImpl implements IMineService {
    /**
     * Namespaces every setting key. For example, key "theme" is stored as "s_p_k_mine_cfg_theme",
     * so fetchSetting and saveSetting share an entry only when given the same key.
     */
    private final String keyPrefix = "s_p_k_mine_cfg_";

    @Override
    public void openMine(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MineNavigator.INSTANCE.openMine(context);
    }

    @Override
    public void logout(Activity activity) {
        UserAccountManager accountManager = UserAccountManager.INSTANCE;
        // When logged in, logout is delegated to the navigator; otherwise the user sees a toast
        // saying they are not logged in yet.
        if (accountManager.isLogin()){
            MineNavigator.INSTANCE.logout(activity);
        }else {
            ToastUtils toast = ToastUtils.INSTANCE;
            // activity must be non-null on this branch, or checkNotNull throws before any toast is
            // shown.
            Intrinsics.checkNotNull(activity);
            toast.show(activity,"您还没有登录");
        }
    }

    @Override
    public void openLogin(Activity activity) {
        UserAccountManager accountManager = UserAccountManager.INSTANCE;
        if (accountManager.isLogin()){
            MineNavigator.INSTANCE.openLogin(activity);
        }else{
            accountManager.logout();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Object fetchSetting(String key, Object defaultValue) {
        // Prepends the same prefix as saveSetting, so a value saved under a key is read back under
        // that key.
        return PrefStore.get(keyPrefix + key, defaultValue);
    }


    @Override
    public void saveSetting(String key, Object value) {
        PrefStore.put(keyPrefix + key, value);
    }
}
