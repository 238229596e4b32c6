package com.elraro.autils.alinui;

import android.content.Context;

import com.alibaba.idst.nui.TokenSource;
import com.qihoo360.crazyidiom.common.interfaces.INuiService;

/**
 * The speech engine's access token (route /nui/AuthRepository). Callers ask for it on a worker thread
 * right before initialising the engine.
 */
public final class AuthRepository implements INuiService {

    public void init(Context context) {
    }

    @Override
    public String requestToken() {
        return TokenSource.requestToken();
    }
}
