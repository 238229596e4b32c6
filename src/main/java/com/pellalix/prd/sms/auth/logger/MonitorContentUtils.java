/*
 * Builds a flat JSON string on each call: the package name from the given context plus brand,
 * model, OS release and SDK level read from Build.
 */
package com.pellalix.prd.sms.auth.logger;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app description put in every SMS sign-in report, as JSON.
 */
public final class MonitorContentUtils {
    private MonitorContentUtils() {
    }

    public static String buildMonitorContent(Context context) {
        JSONObject content = new JSONObject();
        try {
            content.put("packageName", context.getPackageName());
            content.put("brand", Build.BRAND);
            content.put("model", Build.MODEL);
            content.put("osVersion", Build.VERSION.RELEASE);
            content.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return content.toString();
    }
}
