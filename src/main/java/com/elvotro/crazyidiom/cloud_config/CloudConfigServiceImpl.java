/*
 * Implements CloudConfigService by passing queries and loads to the CloudConfigManager singleton.
 * init does nothing, and setSyncEnabled only logs its argument and stores it in a field.
 */
package com.elvotro.crazyidiom.cloud_config;

import android.content.Context;

import norratra.CloudConfigManager;
import norratra.ResultCallback;
import norratra.Logger;

import com.qihoo360.crazyidiom.common.interfaces.CloudConfigService;

public class CloudConfigServiceImpl implements CloudConfigService {
    /**
     * The field is volatile, so a write on one thread is visible to reads on other threads.
     */
    private volatile boolean adClicked = false;

    @Override
    public void init(Context context) {
    }

    @Override
    public void queryBoolean(String key, ResultCallback<Boolean> resultCallback) {
        // The callback goes straight to the manager, which decides when and on which thread it
        // runs.
        CloudConfigManager.getInstance().query(key, resultCallback);
    }

    @Override
    public void loadConfig(ResultCallback resultCallback) {
        CloudConfigManager.getInstance().load(resultCallback);
    }

    @Override
    public void setSyncEnabled(boolean isAdClick) {
        Logger.log("CloudConfigServiceImpl", "setIsAdClick " + isAdClick);
        this.adClicked = isAdClick;
    }
}
