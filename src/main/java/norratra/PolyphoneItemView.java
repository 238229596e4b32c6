/*
 * Builds one selectable chip of the polyphone dialog entirely in code: padding, centred 16sp text,
 * a text-colour list and a background list that both switch on the selected state, and margin
 * layout params. The chip keeps no state of its own, so its look follows only View.setSelected.
 */
package norratra;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One reading in the polyphone dialog's list: a rounded chip, filled in the theme colour with white
 * text when selected, grey with dark text otherwise.
 */
public class PolyphoneItemView extends TextView {

    public PolyphoneItemView(Context context) {
        super(context);
        // Sizes are dp scaled by density; at a density of 2.0 the padding becomes 32 by 16 pixels
        // and the corner radius 32 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (8 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The selected entry must come first in both lists, because state lists take the first
        // match and the empty state set matches every state.
        setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, Color.parseColor("#333333")}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, chip(Color.parseColor("#3D7BFF"), density));
        background.addState(new int[]{}, chip(Color.parseColor("#F0F0F0"), density));
        setBackground(background);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The vertical padding doubles as the margin on all four sides.
        params.setMargins(padV, padV, padV, padV);
        setLayoutParams(params);
    }

    private static GradientDrawable chip(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(16 * density);
        return drawable;
    }
}
