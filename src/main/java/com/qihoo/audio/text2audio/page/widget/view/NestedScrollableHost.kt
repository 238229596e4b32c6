/*
 * Lets a single scrollable child inside a ViewPager2 take drags along the pager's axis while it
 * can still scroll that way, handing them to the pager otherwise. onInterceptTouchEvent passes
 * every event to handleTouchEvent, which looks up the nearest ViewPager2 ancestor. On down it
 * records the touch point and blocks interception by the parent; on each move it weighs the drag
 * against touchSlop and then keeps or releases that block. The view never consumes events itself;
 * it only toggles requestDisallowInterceptTouchEvent on its parent.
 */
package com.qihoo.audio.text2audio.page.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var touchSlop = 0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * This walks up the parent chain until it reaches a ViewPager2, or returns null at the root.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View as View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private var initialTouchX = 0f
    private var initialTouchY = 0f

    // Checks whether the child can scroll opposite to the sign of delta.
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // For example, delta 20 gives direction −1, which asks whether the child can scroll back
        // toward its start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientation constants.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> false
        }
    }

    private fun handleTouchEvent(e: MotionEvent) {
        // Outside a ViewPager2, events pass through untouched.
        val orientation = parentViewPager?.orientation ?: return

        // Nothing to do if the child can't scroll along the pager's orientation
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialTouchX = e.x
                initialTouchY = e.y
                // Disallow parent to intercept child's events
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialTouchX
                val dy = e.y - initialTouchY
                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Get the scaled delta movement
                val duration = if (isHorizontal ) 0.5f else 1f
                // For a horizontal pager, dx counts half, so an along-axis drag must travel twice
                // touchSlop. With touchSlop 8, dx 20 and dy 5 give scaledDx 10 and scaledDy 5,
                // which passes the threshold.
                val scaledDx = abs(dx) * duration
                val durationTwo = if (isHorizontal ) 1f else 0.5f
                val scaledDy = abs(dy) * durationTwo

                // Check if the movement is beyond the touch slop threshold
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // For a vertical pager with dx 30 and dy 4, scaledDx 30 beats scaledDy 2, so
                    // false == false selects this branch.
                    if (isHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular to the pager, allow parent to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Determine if child can scroll based on the gesture
                        val isChildScrollable = if (isHorizontal) {
                            canChildScroll(orientation, if (isHorizontal) dx else dy)
                        } else {
                            canChildScroll(orientation, if (isHorizontal) dx else dy)
                        }
                        // Allow or disallow parent to intercept based on scrollability
                        parent.requestDisallowInterceptTouchEvent(isChildScrollable)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleTouchEvent(ev)
        // The result of the superclass is returned, so the host itself never steals the gesture.
        return super.onInterceptTouchEvent(ev)
    }

}
