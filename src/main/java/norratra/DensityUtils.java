package norratra;

import android.content.Context;

/**
 * dp to pixels of DisplayUtils.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int toPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
