/*
 * Draws a four-step text-size selector: a thin horizontal line with a tick at each step, a bitmap
 * thumb on the selected step and a size name under each step. onSizeChanged stores the size and
 * calls layoutViews, which sets the line's y, the step spacing, the thumb rectangle and the text
 * baseline. onDraw then places the thumb horizontally from selectedIndex. Touches snap to a step
 * through updateSelectionByX, and a horizontal drag keeps the parent from intercepting. The
 * selection is read and written as a size tag that equals the step index, 0 to 3.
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

public final class XsrdDetailTextSizeView extends View {

    /**
     * Touch-down point, compared with later moves to detect a horizontal drag.
     */
    public float downX;

    public float downY;

    public Context context;

    /**
     * Side inset of 28dp: step 0 sits here and step 3 sits at the width minus this.
     */
    public final float trackPadding;

    public final Bitmap thumbBitmap;

    public final RectF thumbRect;

    public final int lineColor;

    /**
     * Fixed at 4. updateSelectionByX, getSizeName and getCurrentSelectSizeTag each assume four
     * steps.
     */
    public final int stepCount;

    /**
     * Zero-based selected step; starts at 1, the standard size.
     */
    public int selectedIndex;

    public float thumbSize;

    public float textBaseline;

    /**
     * y of the line and ticks, which is also the vertical centre of the thumb.
     */
    public float centerY;

    /**
     * Spacing between steps. It stays 0 until layoutViews runs.
     */
    public float stepWidth;

    public int touchSlop;

    public final Paint linePaint;

    public final Paint textPaint;

    public final int selectedTextColor;

    public final int normalTextColor;

    public int viewWidth;

    public int viewHeight;

    public final float computeBaseline(float top, Paint paint) {
        return top + Math.abs(paint.ascent());
    }

    public final String getLabel(int index) {
        return getSizeName(index);
    }

    // Maps a touch x-coordinate to the step whose half-gap range contains it.
    public final void updateSelectionByX(float x) {
        int newIndex;
        float padding = this.trackPadding;
        float halfTouchGap = this.stepWidth / (float) 2;
        // Each step owns x values up to half a step past its centre. Example: width 328, padding
        // 28 gives stepWidth 272 / 3 ≈ 90.67, so the boundaries are about 73.3, 164 and 254.7.
        // Then x = 200 gives step 2 and x = 300 gives step 3; an x on a boundary goes to the lower
        // step.
        float boundary0 = padding + halfTouchGap;
        boolean inStep0 = (float) 0 <= x && x <= boundary0;
        if (inStep0) {
            newIndex = 0;
        } else {
            float boundary1 = boundary0 + this.stepWidth * (float) 1;
            boolean inStep1 = x <= boundary1 && boundary0 + this.stepWidth * (float) 0 <= x;
            if (inStep1) {
                newIndex = 1;
            } else {
                float boundary2 = boundary0 + this.stepWidth * (float) 2;
                boolean inStep2 = x <= boundary2 && boundary1 <= x;
                if (inStep2) {
                    newIndex = 2;
                } else {
                    // Any x beyond the view's width counts as step 3; any x below 0 falls back to step 0.
                    boolean inStep3 = boundary2 <= x;
                    newIndex = inStep3 ? 3 : 0;
                }
            }
        }

        // Redraws only when the step changes.
        if (this.selectedIndex != newIndex) {
            this.selectedIndex = newIndex;
            this.invalidate();
        }

    }

    public final void layoutViews() {
        boolean hasSize = this.viewWidth > 0 && this.viewHeight > 0;
        if (hasSize) {
            // The thumb's top sits 10dp below the view top, and the line passes through its
            // centre.
            this.centerY = DimensionUtils.dpToPx(context, 10F) + this.thumbSize / (float) 2;
            float leftX = this.trackPadding;
            float rightX = (float) this.getWidth() - this.trackPadding;
            // The span between the end steps is split into stepCount − 1 equal gaps.
            float stepWidth = this.stepWidth = (rightX - leftX) / (float) (this.stepCount - 1);
            this.thumbRect.left = leftX + (float) this.selectedIndex * stepWidth - this.thumbSize / (float) 2;
            this.thumbRect.top = this.centerY - this.thumbSize / (float) 2;
            this.thumbRect.right = this.thumbRect.left + this.thumbSize;
            this.thumbRect.bottom = this.thumbRect.top + this.thumbSize;
            // Size names start 8dp below the bottom of the thumb.
            this.textBaseline = this.computeBaseline(this.centerY + this.thumbSize / (float) 2 + DimensionUtils.dpToPx(context, 8F), this.textPaint);
        }

    }

    /**
     * The tag equals the index for 0–3; any other index reports 1, the standard size.
     */
    public final int getCurrentSelectSizeTag(){
         switch(this.selectedIndex) {
             case 0:
                return 0;
             case 1:
                 return 1;
             case 2:
                 return 2;
             case 3:
                 return 3;
             default:
                 return 1;
         }
    }

    /**
     * The tag is stored as the index without a range check, and only a redraw follows because
     * onDraw places the thumb from selectedIndex.
     */
    public final void setCurrentSelectSizeTag(int sizeTag) {
        this.selectedIndex = sizeTag;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null){
            return;
        }
        // Skips drawing until onSizeChanged has set a size and layoutViews has run.
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }
        this.linePaint.setColor(this.lineColor);
        float leftX = this.trackPadding;
        float rightX = (float) this.viewWidth - this.trackPadding;
        // The line runs from one inset to the other at centerY.
        canvas.drawLine(leftX, this.centerY, rightX, this.centerY, this.linePaint);
        int count = this.stepCount;

        int index;
        for(index = 0; index < count; ++index) {
            float x = leftX + (float) index * this.stepWidth;
            // Each tick reaches 4dp above and 4dp below the line.
            float tickHalf = DimensionUtils.dpToPx(context, 4F);
            canvas.drawLine(x, this.centerY - tickHalf, x, this.centerY + tickHalf, this.linePaint);
        }

        // Horizontal position only; top and bottom come from layoutViews.
        this.thumbRect.left = this.trackPadding + (float) this.selectedIndex * this.stepWidth - this.thumbSize / (float) 2;
        this.thumbRect.right = this.thumbRect.left + this.thumbSize;
        if (this.thumbBitmap != null) {
            canvas.drawBitmap(this.thumbBitmap, null, this.thumbRect, this.linePaint);
        }

        float labelX = this.trackPadding;
        count = this.stepCount;

        // Names are centre-aligned under their ticks, and the selected one uses the selected
        // colour.
        for(index = 0; index < count; ++index) {
            this.textPaint.setColor(index == this.selectedIndex ? this.selectedTextColor : this.normalTextColor);
            canvas.drawText(this.getSizeName(index), labelX, this.textBaseline, this.textPaint);
            labelX += this.stepWidth;
        }

    }

    /**
     * Index 1's name is also the fallback for any index outside 0–3.
     */
    public final String getSizeName(int index) {
        String sizeName = "标准";
        if (index == 0){
            sizeName = "小";
        } else if (index == 1){
            sizeName = "标准";
        } else if (index == 2){
            sizeName = "大";
        } else if (index == 3){
            sizeName = "特大";
        }
        return sizeName;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 64dp; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimensionUtils.dpToPx(context, 64.0F), MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.viewWidth = w;
        this.viewHeight = h;
        // Sets the positions that onDraw depends on.
        this.layoutViews();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event yields a null action and is ignored, though the method still returns true.
        Integer action = event != null ? event.getAction() : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            updateSelectionByX(event.getX());
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - this.downX;
            float dy = event.getY() - this.downY;
            boolean isHorizontal = Math.abs(dx) > Math.abs(dy);
            // The parent is asked to stop intercepting only once the drag is mostly horizontal and
            // past the touch slop.
            if (isHorizontal && Math.abs(dx) >= (float) this.touchSlop) {
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            updateSelectionByX(event.getX());
        } else if ((action != null && action == MotionEvent.ACTION_UP) ||
                (action != null && action == MotionEvent.ACTION_CANCEL)) {
            // Release or cancel hands interception back to the parent and commits the final step.
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            updateSelectionByX(event.getX());
        }

        // Always true, so the whole gesture comes to this view.
        return true;
    }



    public XsrdDetailTextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         this.context  = context;
        this.trackPadding = DimensionUtils.dpToPx(context, 28.0F);
        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.thumbDrawable);
        this.thumbRect = new RectF();
        this.lineColor = Color.parseColor("#D3D4D5");
        this.stepCount = 4;
        // Default step 1, the standard size.
        this.selectedIndex = 1;
        int thumbSize = DimensionUtils.dpToPx(context, 18.0F);
        this.thumbSize = (float) thumbSize;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(this.lineColor);
        // 1dp stroke, shared by the line and the ticks.
        linePaint.setStrokeWidth(DimensionUtils.dpToPx(context, 1F));
        this.linePaint = linePaint;
        Paint it = new Paint();
        it.setAntiAlias(true);
        it.setTextSize(DimensionUtils.dpToPx(context, 12.0F));
        it.setColor(Color.parseColor("#999999"));
        it.setTextAlign(Paint.Align.CENTER);
        this.textPaint = it;
        this.selectedTextColor = ContextCompat.getColor(AppContextProvider.getAppContext(), ColorIds.selectedText);
        this.normalTextColor = Color.parseColor("#999999");

    }

    public XsrdDetailTextSizeView(Context context, AttributeSet attrs) {
        // Two-argument form used for XML inflation.
        this(context, attrs, 0);
    }

}
