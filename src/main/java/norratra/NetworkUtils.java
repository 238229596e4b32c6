/*
 * Answers whether the active network is connected, through the NetworkInfo API, and can toast a
 * warning when it is not.
 */
package norratra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network; optionally tells the user when it has none.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(boolean showToast) {
        Context context = AppContextProvider.getContext();
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // The toast appears only on failure and only when asked, so silent checks pass false.
        if (!connected && showToast) {
            ToastUtils.show(context, "网络不可用，请检查网络设置");
        }
        return connected;
    }
}
