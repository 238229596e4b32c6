package norratra;

import android.content.Context;

/**
 * dp to pixels of DisplayUtils.
 */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
