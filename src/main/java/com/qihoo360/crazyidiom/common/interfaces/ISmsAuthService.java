/*
 * Service contract for SMS authentication, with a static helper that takes the service and a
 * Context.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.IBaseService;

public interface ISmsAuthService extends IBaseService {

    public static final class SmsAuthServiceDefaults {
        public static void openSmsAuth(ISmsAuthService service, Context context) {
        }
    }
}
