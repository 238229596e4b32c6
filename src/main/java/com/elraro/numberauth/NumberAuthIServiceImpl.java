/*
 * Starts phone-number authentication on the shared NumberAuthManager, calling prepare and then
 * launch with the same context; init does nothing.
 */
package com.elraro.numberauth;

import android.content.Context;

import norratra.NumberAuthManager;
import kotlin.jvm.internal.Intrinsics;

import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService;

public final class NumberAuthIServiceImpl implements INumberAuthService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startAuth(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        NumberAuthManager auth = NumberAuthManager.INSTANCE;
        // prepare always runs before launch on every call.
        auth.prepare(context);
        auth.launch(context);
    }
}
