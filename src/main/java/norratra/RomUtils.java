package norratra;

import android.os.Build;

/**
 * Which phone maker's system the app runs on.
 */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
