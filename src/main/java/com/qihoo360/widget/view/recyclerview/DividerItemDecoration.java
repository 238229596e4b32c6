package com.qihoo360.widget.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Draws the given drawable between a list's rows (orientation 1, vertical) or columns (0).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
