package norratra;

import android.content.Context;

/**
 * dp to pixels of DisplayUtils.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * Hands the values to DisplayUtils.dpToPx unchanged, as DensityUtils and DimensUtils do.
     */
    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
