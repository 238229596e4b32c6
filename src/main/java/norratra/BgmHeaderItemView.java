/*
 * Builds a fixed end-of-list row that shows 没有更多了 in small, grey, centred text. It has no data or
 * state.
 */
package norratra;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The closing row of the "背景音乐" list.
 */
public class BgmHeaderItemView extends TextView {

    public BgmHeaderItemView(Context context) {
        super(context);
        // Converts 16 dp to pixels. For example, density 3 gives 48 px padding on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.parseColor("#999999"));
        setText("没有更多了");
    }
}
