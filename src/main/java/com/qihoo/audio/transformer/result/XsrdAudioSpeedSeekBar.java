/*
 * Draws a six-step speed selector: a rounded track, a dot at each step, a bitmap thumb on the
 * selected step and a text label under each step. onSizeChanged stores the view size and calls
 * layoutViews, which works out the track, the spacing between steps and the thumb and label
 * rectangles. onDraw then recomputes only the horizontal positions of the thumb and label from
 * selectedIndex, so changing the selection needs just a redraw. Touches snap to a step through
 * updateSelectionByX, and a horizontal drag stops the parent from intercepting. The selected step
 * converts to and from AudioPlaySpeed through its order.
 */
package com.qihoo.audio.transformer.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import norratra.AppContextProvider;
import norratra.ColorIds;
import norratra.DimensionUtils;
import norratra.ResourceIds;

public final class XsrdAudioSpeedSeekBar extends View {

    /**
     * Where the touch went down, kept so a later move can tell a horizontal drag from a vertical
     * one.
     */
    public float downX;

    public float downY;

    public Context context;

    /**
     * Inset from both sides: step 0 is drawn at this x and the last step at the width minus this.
     */
    public final float trackPadding;

    public final Bitmap thumbBitmap;

    public final RectF thumbRect;

    public final int trackColor;

    public final int trackColorInactive;

    public final RectF trackRect;

    /**
     * Fixed at 6. updateSelectionByX, getLabel and getCurrentSelectSpeed each hard-code six steps,
     * so all of them must change together with this value.
     */
    public final int stepCount;

    /**
     * Zero-based selected step, equal to AudioPlaySpeed.getOrder; starts at 2, the order of
     * SPEED_1_00.
     */
    public int selectedIndex;

    public float thumbSize;

    public float textBaseline;

    /**
     * Distance between neighbouring steps. It stays 0 until the first layoutViews, and until then
     * every touch maps to step 0 or 5.
     */
    public float stepWidth;

    public int touchSlop;

    public final Paint tickPaint;

    public final Paint textPaint;

    public final int selectedTextColor;

    public final int normalTextColor;

    /**
     * Colour 0 is fully transparent, so the rounded label background drawn with this paint is
     * invisible.
     */
    public final Paint thumbPaint;

    /**
     * Width of the label rectangle (36dp), centred on the selected step.
     */
    public final float thumbWidth;

    public final float labelHeight;

    public final RectF labelRect;

    public int viewWidth;

    public int viewHeight;

    /**
     * Paint ascent is negative, so adding its absolute value gives a baseline that places the top
     * of the text at top.
     */
    public final float computeBaseline(float top, Paint paint) {
        return top + Math.abs(paint.ascent());
    }

    // Maps a touch x-coordinate to the step whose half-gap range contains it.
    public final void updateSelectionByX(float x) {
        int newIndex;
        float padding = this.trackPadding;
        float halfTouchGap = this.stepWidth / (float) 2;
        // Each step owns x values up to half a step past its centre. Example: trackPadding 20,
        // width 360 gives stepWidth 64, so the boundaries are 52, 116, 180, 244 and 308. Then x =
        // 100 gives step 1 and x = 310 gives step 5; an x lying exactly on a boundary goes to the
        // lower step because the checks run in order.
        float boundary0 = padding + halfTouchGap;
        boolean inStep0 = (float) 0 <= x && x <= boundary0;
        if (inStep0) {
            newIndex = 0;
        } else {
            float boundary1 = boundary0 + this.stepWidth * (float) 1;
            // The lower bound equals boundary0, which the first branch has already handled, so
            // this check only bounds x from above.
            boolean inStep1 = x <= boundary1 && boundary0 + this.stepWidth * (float) 0 <= x;
            if (inStep1) {
                newIndex = 1;
            } else {
                float boundary2 = boundary0 + this.stepWidth * (float) 2;
                boolean inStep2 = x <= boundary2 && boundary1 <= x;
                if (inStep2) {
                    newIndex = 2;
                } else {
                    float boundary3 = boundary0 + this.stepWidth * (float) 3;
                    boolean inStep3 = x <= boundary3 && boundary2 <= x;
                    if (inStep3) {
                        newIndex = 3;
                    } else {
                        float boundary4 = boundary0 + this.stepWidth * (float) 4;
                        boolean inStep4 = x <= boundary4 && boundary3 <= x;
                        if (inStep4) {
                            newIndex = 4;
                        } else {
                            // The last step runs to the right edge of the view and beyond it.
                            // Any x below 0 falls back to step 0.
                            boolean inStep5 = boundary4 <= x;
                            newIndex = inStep5 ? 5 : 0;
                        }
                    }
                }
            }
        }

        // Redraws only when the step actually changes, so a drag within one step does not repaint
        // on every move.
        if (this.selectedIndex != newIndex) {
            this.selectedIndex = newIndex;
            this.invalidate();
        }

    }
    public final void layoutViews() {
        boolean hasSize = this.viewWidth > 0 && this.viewHeight > 0;
        if (hasSize) {
            // The track is 6dp tall and is centred vertically on a thumb whose top sits 10dp below
            // the view top.
            float trackHeight = DimensionUtils.dpToPx(context, 6F);
            float thumbTop = DimensionUtils.dpToPx(context, 10F);
            this.trackRect.left = this.trackPadding;
            this.trackRect.top = thumbTop + (this.thumbSize - trackHeight) / (float) 2;
            this.trackRect.right = (float) this.viewWidth - this.trackPadding;
            this.trackRect.bottom = this.trackRect.top + trackHeight;
            // The local thumbSize holds the step width, not the thumb size: the track width
            // divided by stepCount − 1. For example, 320 / 5 = 64.
            float thumbSize = this.stepWidth = this.trackRect.width() / (float) (this.stepCount - 1);
            // The thumb is centred on the x of the selected step.
            this.thumbRect.left = this.trackPadding + thumbSize * (float) this.selectedIndex - this.thumbSize / (float) 2;
            this.thumbRect.top = this.trackRect.centerY() - this.thumbSize / (float) 2;
            this.thumbRect.right = this.thumbRect.left + this.thumbSize;
            this.thumbRect.bottom = this.thumbRect.top + this.thumbSize;
            this.labelRect.left = this.trackPadding + this.stepWidth * (float) this.selectedIndex - this.thumbWidth / (float) 2;
            // Labels start 10dp below the bottom of the thumb.
            this.labelRect.top = this.thumbRect.bottom + DimensionUtils.dpToPx(context, 10F);
            this.labelRect.right = this.labelRect.left + this.thumbWidth;
            this.labelRect.bottom = this.labelRect.top + this.labelHeight;
            this.textBaseline = this.computeBaseline(this.labelRect.top, this.textPaint);
        }

    }

    /**
     * Only invalidates: onDraw repositions the thumb and label from selectedIndex, so no new
     * layout is needed.
     */
    public final void setCurrentSelectSpeed(AudioPlaySpeed speed) {
        this.selectedIndex = speed.getOrder();
        this.invalidate();
    }

    public final AudioPlaySpeed getCurrentSelectSpeed(){
        // Maps a step back to its speed; any index outside 0–5 yields SPEED_1_00.
        if (selectedIndex == 0){
            return AudioPlaySpeed.SPEED_0_50;
        } else if (selectedIndex == 1){
            return AudioPlaySpeed.SPEED_0_75;
        } else if (selectedIndex == 2){
            return AudioPlaySpeed.SPEED_1_00;
        } else if (selectedIndex == 3){
            return AudioPlaySpeed.SPEED_1_25;
        } else if (selectedIndex == 4){
            return AudioPlaySpeed.SPEED_1_50;
        } else if (selectedIndex == 5){
            return AudioPlaySpeed.SPEED_2_00;
        } else {
            return AudioPlaySpeed.SPEED_1_00;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null){
            return;
        }
        // Nothing is drawn before onSizeChanged has given the view a size, because the rectangles
        // are still empty then.
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }
        // The whole track is drawn in the light colour first. The step dots then go on top in the
        // darker colour, with a radius of half the track height so they fill its height.
        this.tickPaint.setColor(this.trackColor);
        float trackRadius = this.trackRect.height() / (float) 2;
        canvas.drawRoundRect(this.trackRect, trackRadius, trackRadius, this.tickPaint);
        this.tickPaint.setColor(this.trackColorInactive);
        float centerY = this.trackRect.centerY();
        float x0 = this.trackPadding;
        int count = this.stepCount;

        for(int index = 0; index < count; ++index) {
            canvas.drawCircle(x0, centerY, trackRadius, this.tickPaint);
            x0 += this.stepWidth;
        }

        // Horizontal position only; the vertical edges of the thumb come from layoutViews.
        this.thumbRect.left =trackPadding + stepWidth * (float) selectedIndex - thumbSize / (float) 2;
        this.thumbRect.right = this.thumbRect.left + this.thumbSize;
        if (thumbBitmap != null) {
            // The bitmap is scaled to fill thumbRect.
            canvas.drawBitmap(thumbBitmap, null, this.thumbRect, this.tickPaint);
        }

        this.labelRect.left = this.trackPadding + this.stepWidth * (float) this.selectedIndex - this.thumbWidth / (float) 2;
        this.labelRect.right = this.labelRect.left + this.thumbWidth;
        float radius = this.labelRect.height() / (float) 2;
        canvas.drawRoundRect(this.labelRect, radius, radius, this.thumbPaint);
        float labelX = this.trackPadding;
        count = this.stepCount;

        // textPaint is centre-aligned, so each label is centred on its step; only the selected
        // step uses the selected colour.
        for(int labelIndex = 0; labelIndex < count; ++labelIndex) {
            this.textPaint.setColor(labelIndex == this.selectedIndex ? this.selectedTextColor : this.normalTextColor);
            canvas.drawText(this.getLabel(labelIndex), labelX, this.textBaseline, this.textPaint);
            labelX += this.stepWidth;
        }

    }

    /**
     * The label texts follow the speeds of AudioPlaySpeed in order; any index outside 0–5 yields
     * an empty string.
     */
    public final String getLabel(int index) {
        String label;
        switch(index) {
            case 0:
                label = "0.5x";
                break;
            case 1:
                label = "0.75x";
                break;
            case 2:
                label = "1x";
                break;
            case 3:
                label = "1.25x";
                break;
            case 4:
                label = "1.5x";
                break;
            case 5:
                label = "2x";
                break;
            default:
                label = "";
        }

        return label;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 56dp whatever the parent asks for; the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimensionUtils.dpToPx(context, 56.0F), MeasureSpec.EXACTLY));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.viewWidth = w;
        this.viewHeight = h;
        // Must run before drawing, because onDraw depends on the rectangles, stepWidth and
        // textBaseline set here.
        this.layoutViews();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event gives a null action, so nothing is updated but the call still returns true.
        Integer action = event != null ? event.getAction() : null;
        // On down, the start point is stored and the selection jumps straight to the touched step.
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            updateSelectionByX(event.getX());
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - this.downX;
            float dy = event.getY() - this.downY;
            // Only a move that is mostly horizontal and longer than the touch slop makes the
            // parent stop intercepting, so a vertical scroll in a parent still works.
            boolean isHorizontal = Math.abs(dx) > Math.abs(dy);
            if (isHorizontal && Math.abs(dx) >= (float) this.touchSlop) {
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            // The selection follows the finger on every move, whichever way it goes.
            updateSelectionByX(event.getX());
        } else if ((action != null && action == MotionEvent.ACTION_UP) ||
                (action != null && action == MotionEvent.ACTION_CANCEL)) {
            // On release or cancel, the parent may intercept again and the final x sets the
            // selection.
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            updateSelectionByX(event.getX());
        }

        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }



    public XsrdAudioSpeedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         this.context  = context;
        // 20dp side inset on both ends of the track.
        this.trackPadding = DimensionUtils.dpToPx(context, 20.0F);
        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.thumbDrawable);
        this.thumbRect = new RectF();
        this.trackColor = Color.parseColor("#EEEEEE");
        this.trackColorInactive = Color.parseColor("#B0B3B6");
        this.trackRect = new RectF();
        this.stepCount = 6;
        this.selectedIndex = 2;
        int thumbSize = DimensionUtils.dpToPx(context, 18.0F);
        this.thumbSize = (float) thumbSize;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        this.tickPaint = tickPaint;
        Paint it = new Paint();
        it.setAntiAlias(true);
        it.setTextSize(DimensionUtils.dpToPx(context, 12.0F));
        // This colour is overwritten for each label in onDraw.
        it.setColor(ContextCompat.getColor(AppContextProvider.getAppContext(), ColorIds.selectedText));
        it.setTextAlign(Paint.Align.CENTER);
        this.textPaint = it;
        this.selectedTextColor = ContextCompat.getColor(AppContextProvider.getAppContext(), ColorIds.selectedText);
        this.normalTextColor = Color.parseColor("#999999");
        Paint thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(0);
        this.thumbPaint = thumbPaint;
        this.thumbWidth = DimensionUtils.dpToPx(context, 36.0F);
        this.labelHeight = DimensionUtils.dpToPx(context, 16.0F);
        this.labelRect = new RectF();

    }

    /**
     * Two-argument form used when the view is inflated from XML.
     */
    public XsrdAudioSpeedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
