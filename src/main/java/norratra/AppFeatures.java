package norratra;

import android.content.Context;

/**
 * The market gate of FeatureGate.
 */
public final class AppFeatures {
    private AppFeatures() {
    }

    public static boolean isSupported(Context context) {
        return FeatureGate.check(context);
    }
}
