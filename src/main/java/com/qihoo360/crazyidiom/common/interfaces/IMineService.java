/*
 * Service contract for opening the mine page, login and logout, and storing or reading settings by
 * key.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.app.Activity;
import android.content.Context;

import norratra.IBaseService;

public interface IMineService extends IBaseService {
    void openMine(Context context);

    void openLogin(Activity activity);

    void logout(Activity activity);

    void saveSetting(String key, Object value);

    /**
     * Returns defaultValue's type-erased Object form, so callers must cast the result.
     */
    Object fetchSetting(String key, Object defaultValue);
}
