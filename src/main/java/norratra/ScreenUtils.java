package norratra;

import android.content.Context;

/**
 * dp to pixels of DisplayUtils.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
