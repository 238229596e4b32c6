/*
 * Converts dp to pixels as dp times the display density plus 0.5, truncated, so 10 dp at density
 * 2.75 gives 28; any exception yields 0.
 */
package norratra;

import android.content.Context;

public class DisplayUtils {
  public static int dpToPx(Context context, float dp) {
    try {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (dp * scale + 0.5f);
    } catch (Exception ex) {
      return 0;
    }
  }

  public static int dp2px(Context context, float dp) {
    return dpToPx(context, dp);
  }
}
