package com.qihoo.audio.transformer.main.home

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import norratra.DisplayUtils

/**
 * Spacing of the record lists: each row is inset at the sides and set apart from the next one.
 */
class ToolItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val side = DisplayUtils.dpToPx(context, 16f)
    private val gap = DisplayUtils.dpToPx(context, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(side, gap, side, 0)
    }
}
