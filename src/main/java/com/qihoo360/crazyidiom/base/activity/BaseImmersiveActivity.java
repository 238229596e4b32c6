package com.qihoo360.crazyidiom.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

/**
 * Activity whose content is drawn under a transparent status bar; its pages pad their top views by
 * the status-bar height (UltimateBarX.addStatusBarTopPadding).
 */
public class BaseImmersiveActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The pages are light, so the status-bar icons are drawn dark.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }
}
