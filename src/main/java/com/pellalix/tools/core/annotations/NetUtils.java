/*
 * Reports whether the device has a connected active network through the older NetworkInfo API; a
 * missing ConnectivityManager or no active network counts as offline.
 */
package com.pellalix.tools.core.annotations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public final class NetUtils {
    private NetUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean hasConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
