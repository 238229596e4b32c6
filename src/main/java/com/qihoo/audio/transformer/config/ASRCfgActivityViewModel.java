/*
 * Keeps one AsrConfig in a LiveData that observers read, and updateCfg rejects a null config
 * before publishing the new value.
 */
package com.qihoo.audio.transformer.config;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import norratra.AsrConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ASRCfgActivityViewModel extends ViewModel {
    private final MutableLiveData<AsrConfig> cfgLiveData = new MutableLiveData<AsrConfig>();

    public final MutableLiveData<AsrConfig> getCfgLiveData() {
        return this.cfgLiveData;
    }

    public final void updateCfg(AsrConfig newCfg) {
        Intrinsics.checkNotNullParameter(newCfg, "newCfg");
        // LiveData's setValue must be called on the main thread, and active observers receive the
        // new config right away.
        this.cfgLiveData.setValue(newCfg);
    }
}
