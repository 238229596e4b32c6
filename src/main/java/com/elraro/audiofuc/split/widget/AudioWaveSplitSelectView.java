/*
 * Draws a single draggable thumb over a framed waveform image and turns its horizontal position
 * into a fraction of the distance it can travel. onSizeChanged stores the size and calls
 * updateLayout, which sizes the thumb from the view height and the thumb image's proportions and
 * parks it at the left end. A touch-down on the thumb sets dragging; moveThumb then applies
 * whole-pixel X steps and reports onPositionChanged, and release reports onPositionSettled. While
 * dragging is set, positionThumb ignores calls, so placement from outside cannot fight the finger.
 */
package com.elraro.audiofuc.split.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import norratra.AppContextProvider;
import norratra.Colors;
import norratra.Drawables;

public final class AudioWaveSplitSelectView extends View {
    private final Paint bitmapPaint;
    private final Paint fillPaint;
    private final Paint strokePaint;
    private final Rect thumbRect;
    private final Rect trackRect;
    private final RectF frameRect;
    private final RectF innerRect;
    private final Bitmap thumbBitmap;
    private final Bitmap trackBitmap;

    private int viewWidth;
    private int viewHeight;
    /**
     * X of the thumb's middle in pixels; the reported fraction is (thumbCenter - thumbWidth / 2) /
     * (viewWidth - thumbWidth).
     */
    private int thumbCenter;
    private int thumbWidth;
    private int touchSlop;
    private float thumbRatio;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True only while a gesture that began on the thumb is in progress; gates moveThumb,
     * positionThumb and the settled callback.
     */
    private boolean dragging;
    private WaveSplitListener listener;

    public AudioWaveSplitSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#E2E9F7"));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(ContextCompat.getColor(AppContextProvider.getContext(), Colors.waveFrame));
        strokePaint.setStrokeWidth(dpToPx(2));
        strokePaint.setStyle(Paint.Style.STROKE);

        thumbBitmap = decodeBitmap(Drawables.splitHandle);
        trackBitmap = decodeBitmap(Drawables.waveBackground);

        thumbRect = new Rect();
        trackRect = new Rect();
        frameRect = new RectF();
        innerRect = new RectF();

        // Fallback width-to-height ratio, replaced by the thumb image's own proportions whenever
        // it decodes.
        thumbRatio = 0.4364F;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (thumbBitmap != null) {
            thumbRatio = (float) thumbBitmap.getWidth() / (float) thumbBitmap.getHeight();
        }
    }

    public AudioWaveSplitSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Catches any Throwable, including an OutOfMemoryError, and returns null; onDraw skips null
     * bitmaps and the ratio keeps its fallback.
     */
    private Bitmap decodeBitmap(int resId) {
        try {
            return BitmapFactory.decodeResource(getContext().getResources(), resId);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Uses the system display density rather than this view's context and rounds up, e.g. density
     * 2.75 and 1 dp give 3 px.
     */
    private float dpToPx(int dp) {
        return (float) Math.ceil(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * Places the thumb from outside code. With thumbWidth 48 and viewWidth 500 the travel is 452,
     * so 0.5 gives center 226 + 24 = 250 and the thumb spans 226 to 274. An odd width loses a
     * pixel, since the half width is rounded down.
     */
    public final void positionThumb(float percent) {
        if (dragging) {
            return;
        }
        int halfWidth = thumbWidth / 2;
        int travel = viewWidth - thumbWidth;
        int nextCenter = (int) (percent * travel) + halfWidth;
        thumbCenter = nextCenter;
        thumbRect.left = nextCenter - halfWidth;
        thumbRect.top = 0;
        thumbRect.right = nextCenter + halfWidth;
        thumbRect.bottom = viewHeight;
        invalidate();
    }

    /**
     * Clamps the center so the thumb stays inside the view: with a half width of 24 and a view 500
     * wide it stays within 24..476. Returns false when no drag is active, letting onTouchEvent
     * skip the redraw.
     */
    public final boolean moveThumb(float delta) {
        if (!dragging) {
            return false;
        }
        int step = (int) delta;
        int nextCenter = thumbCenter + step;
        int halfWidth = thumbWidth / 2;
        if (nextCenter < halfWidth) {
            thumbCenter = halfWidth;
        } else if (nextCenter > viewWidth - halfWidth) {
            thumbCenter = viewWidth - halfWidth;
        } else {
            thumbCenter = nextCenter;
        }

        thumbRect.left = thumbCenter - halfWidth;
        thumbRect.top = 0;
        thumbRect.right = thumbCenter + halfWidth;
        thumbRect.bottom = viewHeight;
        notifyPercentChanged();
        return true;
    }

    public final void notifyPercentChanged() {
        // Same mapping as getCurrentPercent, with the division done in float.
        float total = viewWidth - thumbWidth;
        float percent = (thumbCenter - thumbWidth / 2) / total;
        WaveSplitListener callback = listener;
        if (callback != null) {
            callback.onPositionChanged(percent);
        }
    }

    public final void startDragIfHit(float x, float y) {
        // Rect.contains excludes the right and bottom edges, so a touch exactly on thumbRect.right
        // does not start a drag.
        dragging = thumbRect.contains((int) x, (int) y);
    }

    public final void updateLayout() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // Resets the thumb to the left end each time this runs; e.g. height 110 with ratio 0.4364
        // gives thumbWidth 48 and center 24.
        thumbWidth = (int) ((float) viewHeight * thumbRatio);
        thumbCenter = thumbWidth / 2;

        Rect thumb = thumbRect;
        if (thumb != null) {
            thumb.left = 0;
        }
        if (thumb != null) {
            thumb.top = 0;
        }
        if (thumb != null) {
            thumb.right = thumbCenter + thumbCenter;
        }
        if (thumb != null) {
            thumb.bottom = viewHeight;
        }

        // The track is inset by half a thumb width on each side, so the thumb's center runs along
        // the waveform's extent, and it covers the middle half of the height.
        int trackTop = viewHeight / 4;
        Rect track = trackRect;
        if (track != null) {
            track.left = thumbCenter;
        }
        if (track != null) {
            track.top = trackTop;
        }
        if (track != null) {
            track.right = viewWidth - thumbCenter;
        }
        if (track != null) {
            track.bottom = viewHeight - trackTop;
        }

        // The filled frame is inset by 1 dp on every side, while the outline rect below takes the
        // full bounds.
        RectF frame = frameRect;
        if (frame != null) {
            frame.left = dpToPx(1);
        }
        if (frame != null) {
            frame.top = dpToPx(1);
        }
        if (frame != null) {
            frame.right = viewWidth - dpToPx(1);
        }
        if (frame != null) {
            frame.bottom = viewHeight - dpToPx(1);
        }

        RectF inner = innerRect;
        if (inner != null) {
            inner.left = 0.0F;
        }
        if (inner != null) {
            inner.top = 0.0F;
        }
        if (inner != null) {
            inner.right = viewWidth;
        }
        if (inner != null) {
            inner.bottom = viewHeight;
        }

        invalidate();
    }

    /**
     * Getters hand out the same Paint, Rect and Bitmap instances the view draws with, so changes
     * to them show on the next redraw.
     */
    public final Paint getStrokePaint() {
        return strokePaint;
    }

    public final float getDownY() {
        return downY;
    }

    /**
     * Fraction of the travel, 0 with the thumb at the left stop; e.g. center 250, width 48, view
     * 500 gives 226 / 452 = 0.5.
     */
    public final float getCurrentPercent() {
        return (float) (thumbCenter - thumbWidth / 2) / (viewWidth - thumbWidth);
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final Rect getTrackRect() {
        return trackRect;
    }

    public final RectF getFrameRect() {
        return frameRect;
    }

    public final int getTouchSlop() {
        return touchSlop;
    }

    public final Bitmap getTrackBitmap() {
        return trackBitmap;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final Paint getBitmapPaint() {
        return bitmapPaint;
    }

    public final Paint getFillPaint() {
        return fillPaint;
    }

    public final float getDownX() {
        return downX;
    }

    public final RectF getInnerRect() {
        return innerRect;
    }

    public final int getThumbCenter() {
        return thumbCenter;
    }

    public final float getThumbRatio() {
        return thumbRatio;
    }

    public final float getLastX() {
        return lastX;
    }

    public final WaveSplitListener getListener() {
        return listener;
    }

    public final Rect getThumbRect() {
        return thumbRect;
    }

    public final int getThumbWidth() {
        return thumbWidth;
    }

    public final Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Fill first, then the rounded outline over it, then the waveform, and the thumb last so
        // it stays on top; all corners use an 8 dp radius.
        RectF outer = frameRect;
        canvas.drawRoundRect(outer, dpToPx(8), dpToPx(8), fillPaint);

        RectF inner = innerRect;
        canvas.drawRoundRect(inner, dpToPx(8), dpToPx(8), strokePaint);

        Bitmap track = trackBitmap;
        Rect trackDest = trackRect;
        if (track != null) {
            canvas.drawBitmap(track, null, trackDest, bitmapPaint);
        }

        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, null, thumbRect, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        updateLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = event == null ? null : event.getAction();
        // The parent is fetched once per event and used both to claim and to release the gesture.
        ViewParent parent = getParent();

        if (action != null && action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            lastX = event.getX();
            startDragIfHit(event.getX(), event.getY());
            invalidate();
            return true;
        }

        if (action != null && action == MotionEvent.ACTION_MOVE) {
            float deltaX = event.getX() - downX;
            float deltaY = event.getY() - downY;
            // Sideways motion of at least the touch slop from the down point, larger than the
            // vertical motion, stops the parent from intercepting the rest of the gesture.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            // Only whole pixels are added to lastX, matching the truncation in moveThumb, so
            // fractional movement carries into the next event; e.g. lastX 100 and X 102.6 move the
            // thumb 2 px and set lastX to 102.
            float moveDelta = event.getX() - lastX;
            lastX += (int) moveDelta;
            if (moveThumb(moveDelta)) {
                invalidate();
                return true;
            }
            return true;
        }

        if ((action != null && action == MotionEvent.ACTION_UP) || (action != null && action == MotionEvent.ACTION_CANCEL)) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            // The settled position is reported only for a drag that started on the thumb; a touch
            // elsewhere just releases the parent.
            if (dragging) {
                WaveSplitListener callback = listener;
                if (callback != null) {
                    callback.onPositionSettled(getCurrentPercent());
                }
            }
            dragging = false;
        }

        // Every action is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    public final void setDownY(float downY) {
        this.downY = downY;
    }

    /**
     * Setters like this one only store the value; rects are not recomputed until updateLayout,
     * moveThumb or positionThumb runs.
     */
    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Setting this true makes positionThumb ignore calls and lets moveThumb act without a
     * touch-down on the thumb.
     */
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final void setDownX(float downX) {
        this.downX = downX;
    }

    /**
     * Moves the center only; thumbRect keeps its old bounds until the next moveThumb,
     * positionThumb or updateLayout.
     */
    public final void setThumbCenter(int thumbCenter) {
        this.thumbCenter = thumbCenter;
    }

    public final void setThumbRatio(float thumbRatio) {
        this.thumbRatio = thumbRatio;
    }

    public final void setLastX(float lastX) {
        this.lastX = lastX;
    }

    /**
     * setListener and setWaveCutListener assign the same field, so the later call replaces the
     * earlier listener.
     */
    public final void setListener(WaveSplitListener callback) {
        listener = callback;
    }

    public final void setWaveCutListener(WaveSplitListener callback) {
        listener = callback;
    }

    public final void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public interface WaveSplitListener {
        void onPositionSettled(float percent);

        void onPositionChanged(float percent);
    }
}
