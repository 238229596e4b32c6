/*
 * Stand-in for the UltimateBarX library's Kotlin API (com.zackratos.ultimatebarx, not served by the
 * Maven registry), written from its callers: statusBar { } sets the window's status bar, and
 * View.addStatusBarTopPadding() pads a view below it.
 */
package com.zackratos.ultimatebarx.ultimatebarx

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

/** Status-bar settings: colour, dark icons (light = true), and whether content stays below the bar. */
class BarConfig {
    var fitWindow: Boolean = true
    var colorRes: Int = 0
    var light: Boolean = false
    // The same setting under the other name its callers write.
    var isLight: Boolean
        get() = light
        @JvmName("setIsLight") set(value) { light = value }
}

fun FragmentActivity.statusBar(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    WindowCompat.setDecorFitsSystemWindows(window, config.fitWindow)
    if (config.colorRes != 0) {
        window.statusBarColor = ContextCompat.getColor(this, config.colorRes)
    }
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.light
}

fun View.addStatusBarTopPadding() = UltimateBarX.addStatusBarTopPadding(this)
