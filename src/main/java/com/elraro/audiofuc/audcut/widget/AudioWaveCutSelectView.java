/*
 * Draws a two-handle range selector over a waveform image and turns horizontal drags of either
 * handle into a start/end fraction of the usable width. onSizeChanged records the size and calls
 * updateRects, which sizes the handles from the view height and the handle image's aspect ratio
 * and places them at both ends. onTouchEvent picks a handle on touch-down via selectHandle, feeds
 * whole-pixel X steps to moveHandle on each move, and reports the final range on release. leftEdge
 * and rightEdge are the shared state: the handle and selection rects, the percent pair and the
 * listener callbacks are derived from them.
 */
package com.elraro.audiofuc.audcut.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import norratra.DisplayUtils;
import norratra.Drawables;

import kotlin.Pair;

public class AudioWaveCutSelectView extends View {
    public Paint bitmapPaint;
    public Paint overlayPaint;
    public Paint linePaint;

    public Bitmap leftHandle = BitmapFactory.decodeResource(getResources(), Drawables.cutHandleLeft);
    public Bitmap rightHandle = BitmapFactory.decodeResource(getResources(), Drawables.cutHandleRight);

    public Bitmap waveBitmap = BitmapFactory.decodeResource(getResources(), Drawables.waveBackground);
    public Rect leftRect;
    public Rect rightRect;
    public Rect waveRect;
    public Rect selectRect;

    public int viewWidth;
    public int viewHeight;
    /**
     * Selection start in pixels: the inner (right) side of the left handle, kept between
     * handleWidth and rightEdge by moveHandle.
     */
    public int leftEdge;
    /**
     * Selection end in pixels: the left side of the right handle, kept between leftEdge and
     * viewWidth - handleWidth.
     */
    public int rightEdge;
    public int handleWidth;

    /**
     * Fraction of the handle-to-handle span at which onDraw places the vertical line; set through
     * setLineStartPercent.
     */
    public float linePercent;
    public float downX;
    public float downY;
    /**
     * X of the previous applied move, while downX and downY stay at the touch-down point for the
     * slop check.
     */
    public float lastX;
    // -1 while dragging the left handle, 1 for the right handle, 0 otherwise
    public int dragTarget;
    public WaveCutListener listener;
    /**
     * Handle width divided by height; 0.32 applies only when the left handle image fails to
     * decode, otherwise the bitmap's own proportions are used.
     */
    public float handleRatio;
    public int touchSlop;

    public AudioWaveCutSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveCutSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(Color.parseColor("#E2E9F7"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFBE0A"));
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0F));

        leftRect = new Rect();
        rightRect = new Rect();
        waveRect = new Rect();
        selectRect = new Rect();

        handleRatio = 0.32F;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (leftHandle != null) {
            handleRatio = (float) leftHandle.getWidth() / (float) leftHandle.getHeight();
        }
    }

    /**
     * Resets the selection to the full width: each handle is viewHeight * handleRatio wide and
     * sits flush with its end of the view. With a 1000x100 view and ratio 0.32, handleWidth is 32,
     * leftEdge 32 and rightEdge 968. Returns early while either size is still zero.
     */
    public final void updateRects() {
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        handleWidth = (int) ((float) viewHeight * handleRatio);
        leftEdge = handleWidth;
        rightEdge = viewWidth - handleWidth;

        leftRect = new Rect();
        leftRect.left = 0;
        leftRect.top = 0;
        leftRect.right = handleWidth;
        leftRect.bottom = viewHeight;

        rightRect = new Rect();
        rightRect.left = rightEdge;
        rightRect.top = 0;
        rightRect.right = rightEdge + handleWidth;
        rightRect.bottom = viewHeight;

        waveRect = new Rect();
        waveRect.left = 0;
        // The waveform fills the middle half of the height, e.g. rows 25 to 75 for a height of
        // 100.
        waveRect.top = viewHeight / 4;
        waveRect.right = viewWidth;
        waveRect.bottom = viewHeight - viewHeight / 4;

        selectRect = new Rect();
        selectRect.left = handleWidth;
        selectRect.top = 0;
        selectRect.right = rightEdge;
        selectRect.bottom = viewHeight;

        invalidate();
    }

    public final boolean moveHandle(float delta) {
        // Sub-pixel deltas are truncated toward zero. lastX advances only by the whole pixels
        // applied, so the remainder carries into the next move.
        int step = (int) delta;
        // Left handle: its inner edge is clamped so it can't pass the left border or the right
        // handle; the handles may meet but never cross.
        if (dragTarget == -1) {
            int left = leftEdge + step;
            if (left < handleWidth) {
                leftEdge = handleWidth;
            } else if (left > rightEdge) {
                leftEdge = rightEdge;
            } else {
                leftEdge = left;
            }

            // leftRect trails leftEdge by one handle width so the handle image stays outside the
            // selection.
            leftRect.left = leftEdge - handleWidth;
            leftRect.top = 0;
            leftRect.right = leftEdge;
            leftRect.bottom = viewHeight;

            selectRect.left = leftEdge;
            selectRect.right = rightEdge;
            notifyChanged();
            return true;
        }
        // Right handle: clamped between the left handle and the right border, mirroring the left
        // case.
        if (dragTarget == 1) {
            int right = rightEdge + step;
            if (right > viewWidth - handleWidth) {
                rightEdge = viewWidth - handleWidth;
            } else if (right < leftEdge) {
                rightEdge = leftEdge;
            } else {
                rightEdge = right;
            }

            rightRect.left = rightEdge;
            rightRect.top = 0;
            rightRect.right = rightEdge + handleWidth;
            rightRect.bottom = viewHeight;

            selectRect.left = leftEdge;
            selectRect.right = rightEdge;
            notifyChanged();
            return true;
        }
        // No handle was grabbed on touch-down, so nothing moves and the caller skips the redraw.
        return false;
    }

    /**
     * Reports the live range during a drag; onCutSettled is sent separately when the finger lifts.
     */
    public final void notifyChanged() {
        Pair<Float, Float> percent = getCurrentPercent();
        WaveCutListener callback = listener;
        if (callback != null) {
            callback.onCutChanged(percent.getFirst(), percent.getSecond());
        }
    }

    /**
     * Moves both handles back to the ends and reports the full range 0..1 directly instead of
     * recomputing it.
     */
    public final void resetSelection() {
        updateRects();
        WaveCutListener callback = listener;
        if (callback != null) {
            callback.onCutChanged(0.0F, 1.0F);
        }
    }

    /**
     * Rect.contains excludes the right and bottom edges. The left handle is tested first, so it
     * wins where both rects cover a touch point.
     */
    public final void selectHandle(float x, float y) {
        if (leftRect.contains((int) x, (int) y)) {
            dragTarget = -1;
        } else if (rightRect.contains((int) x, (int) y)) {
            dragTarget = 1;
        } else {
            dragTarget = 0;
        }
    }

    /**
     * Maps the edges onto the span between the handles: with viewWidth 1000 and handleWidth 32 the
     * span is 936, so leftEdge 266 gives (266 - 32) / 936 = 0.25. Before the first size is known
     * the full range 0..1 is returned.
     */
    public final Pair<Float, Float> getCurrentPercent() {
        if (viewWidth == 0) {
            return new Pair<>(0.0F, 1.0F);
        }

        float range = viewWidth - handleWidth * 2;
        Float start = (float) (leftEdge - handleWidth) / range;
        Float end = (float) (rightEdge - handleWidth) / range;
        return new Pair<>(start, end);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Paint order matters: the selection background first, then waveform and handles over it,
        // and the line last so it stays on top.
        canvas.drawRect(selectRect, overlayPaint);
        if (waveBitmap != null) {
            canvas.drawBitmap(waveBitmap, null, waveRect, bitmapPaint);
        }

        if (leftHandle != null) {
            canvas.drawBitmap(leftHandle, null, leftRect, bitmapPaint);
        }

        if (rightHandle != null) {
            canvas.drawBitmap(rightHandle, null, rightRect, bitmapPaint);
        }

        // Uses the same handle-to-handle mapping as getCurrentPercent, so a percent taken from the
        // selection lands on the matching edge.
        float lineX = handleWidth + (viewWidth - handleWidth * 2) * linePercent;
        canvas.drawLine(lineX, 0.0F, lineX, viewHeight, linePaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        updateRects();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = event == null ? null : event.getAction();
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.lastX = event.getX();
            selectHandle(event.getX(), event.getY());
            invalidate();
            return true;
        }
        if (action != null && action == MotionEvent.ACTION_MOVE) {
            float deltaX = event.getX() - downX;
            float deltaY = event.getY() - downY;
            // Once the finger has moved mostly sideways by at least the touch slop from the down
            // point, the parent is told not to intercept the rest of the gesture.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            // Delta from the last applied position, e.g. lastX 100 and X 103.7 give 3.7;
            // moveHandle moves 3 pixels and lastX becomes 103.
            float moveDelta = event.getX() - lastX;
            lastX += (int) moveDelta;
            if (moveHandle(moveDelta)) {
                invalidate();
                return true;
            }
            return true;
        }

        // Release or cancel ends the drag, hands interception back to the parent and reports the
        // current range as settled, whether or not a handle was moved.
        if ((action != null && action == MotionEvent.ACTION_UP) || (action != null && action == MotionEvent.ACTION_CANCEL)) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            dragTarget = 0;
            Pair<Float, Float> percent = getCurrentPercent();
            WaveCutListener callback = listener;
            if (callback != null) {
                callback.onCutSettled(percent.getFirst(), percent.getSecond());
            }
            return true;
        }

        // Every action is consumed, including ones not handled above.
        return true;
    }

    public final void setLineStartPercent(float percent) {
        linePercent = percent;
        invalidate();
    }

    public final void setWaveCutListener(WaveCutListener callback) {
        listener = callback;
    }

    public interface WaveCutListener {
        void onCutSettled(float start, float end);

        void onCutChanged(float start, float end);
    }
}
