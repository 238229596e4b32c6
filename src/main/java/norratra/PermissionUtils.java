package norratra;

import android.content.Context;

/**
 * The app settings page of SettingsUtils, where a refused permission can be granted.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static void openAppSettings(Context context) {
        SettingsUtils.openAppSettings(context);
    }
}
