/*
 * Service contract that answers boolean config lookups and config loads through a ResultCallback,
 * and switches syncing on or off.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import norratra.IBaseService;
import norratra.ResultCallback;

public interface CloudConfigService extends IBaseService {

    void queryBoolean(String key, ResultCallback<Boolean> callback);

    void loadConfig(ResultCallback callback);

    void setSyncEnabled(boolean enabled);
}
