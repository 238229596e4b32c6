package norratra;

import android.content.Context;

/**
 * The market gate of FeatureGate.
 */
public final class ArrayMarketUtil {
    private ArrayMarketUtil() {
    }

    public static boolean isInMarketList(Context context) {
        return FeatureGate.check(context);
    }
}
