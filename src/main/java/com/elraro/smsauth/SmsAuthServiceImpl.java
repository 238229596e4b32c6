/*
 * Implements the SMS auth service interface by passing init straight to the interface's default
 * implementation and adding nothing of its own.
 */
package com.elraro.smsauth;

import android.content.Context;

import com.qihoo360.crazyidiom.common.interfaces.ISmsAuthService;

public final class SmsAuthServiceImpl implements ISmsAuthService {

    @Override
    public void init(Context context) {
        ISmsAuthService.super.init(context);
    }
}
