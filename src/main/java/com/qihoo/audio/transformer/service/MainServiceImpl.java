package com.qihoo.audio.transformer.service;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.MainActivity;
import com.qihoo360.crazyidiom.common.interfaces.IMainService;

public final class MainServiceImpl implements IMainService {
    /**
     * y is left empty. startMain always opens MainActivity on the home tab.
     */
    @Override
    public void y(Context context) {
    }

    @Override
    public void startMain(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MainActivity.Companion.start(context, MainActivity.TAB_HOME, null);
    }
}
