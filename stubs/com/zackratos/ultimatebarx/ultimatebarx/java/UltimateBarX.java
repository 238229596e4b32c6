/*
 * Stand-in for the UltimateBarX library (com.zackratos.ultimatebarx, not served by the Maven
 * registry), written from its callers: only the members the project calls, doing their small work
 * on the window and views.
 */
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public final class UltimateBarX {
    private UltimateBarX() {
    }

    /**
     * Moves the view's content below a status bar drawn over it: the top padding grows by the
     * status-bar height, and so does a fixed height.
     */
    public static void addStatusBarTopPadding(View view) {
        int height = getStatusBarHeight(view.getResources());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
