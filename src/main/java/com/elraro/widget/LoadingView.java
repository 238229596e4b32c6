/*
 * Draws a spinner of twelve rounded spokes, each more opaque than the one before, and turns the
 * whole set in 30-degree steps driven by a repeating animator that counts 0 to 11. The size,
 * colour and cycle duration are read from XML attributes in the constructor. The animation starts
 * when the view is attached or its window becomes visible, and stops when it is detached or
 * hidden. Measuring always gives a square of loadingSize pixels.
 */
package com.elraro.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import norratra.Attrs;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    public static final Companion Companion = new Companion(null);

    public ValueAnimator animator;

    public final Paint paint;
    /**
     * Default is 20dp rounded up to pixels; for example, density 2.75 gives 55.
     */
    public int loadingSize = (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * 20);
    public int loadingColor = Color.parseColor("#858C96");
    /**
     * Ranges from 0 to 11; each step adds 30 degrees of rotation.
     */
    public int currentFrame = 0;
    public int animationDuration = 1000;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public final void startAnimation() {
        // This guard stops a second listener being added when both attach and visibility start the
        // animation.
        if (this.animator.isRunning()) {
            return;
        }
        this.animator.addUpdateListener(this);
        this.animator.start();
    }

    public final void stopAnimation() {
        if (this.animator.isRunning()) {
            // Clearing the listeners here lets the next startAnimation add exactly one.
            this.animator.removeAllUpdateListeners();
            this.animator.removeAllListeners();
            this.animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator == null ? null : valueAnimator.getAnimatedValue();
        // The animator is built with ofInt, so its values are Integers; the type check only skips
        // anything else.
        if (animatedValue != null && (animatedValue instanceof Integer)) {
            this.currentFrame = ((Number) animatedValue).intValue() % 12;
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        // Stroke is size/12 and spoke length is size/6; size 60 gives a stroke of 5 and a length
        // of 10.
        float strokeWidth = this.loadingSize / 12.0f;
        float spokeLength = this.loadingSize / 6.0f;
        this.paint.setStrokeWidth(strokeWidth);
        // Frame 3 turns the whole spinner 90 degrees about its centre.
        canvas.rotate(this.currentFrame * 30.0f, this.loadingSize / 2.0f, this.loadingSize / 2.0f);
        float center = this.loadingSize / 2.0f;
        canvas.translate(center, center);
        // Twelve spokes around the centre, each one more opaque than the last
        int spoke = 0;
        do {
            spoke++;
            canvas.rotate(30.0f);
            // Alpha rises from 21 for spoke 1 to 255 for spoke 12.
            this.paint.setAlpha((int) ((spoke * 255.0f) / 12.0f));
            // Moves up from the centre by half the size less half the stroke, so the round cap
            // ends at the top edge. The spoke is drawn downward, then the next translate returns
            // to the centre for the next rotation.
            canvas.translate(0.0f, (strokeWidth / 2.0f) + (-(this.loadingSize / 2.0f)));
            canvas.drawLine(0.0f, 0.0f, 0.0f, spokeLength, this.paint);
            canvas.translate(0.0f, (this.loadingSize / 2.0f) - (strokeWidth / 2.0f));
        } while (spoke < 12);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored.
        setMeasuredDimension(this.loadingSize, this.loadingSize);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public final void setLoadingColor(int color) {
        this.loadingColor = color;
        this.paint.setColor(color);
        invalidate();
    }

    public final void setLoadingSize(int size) {
        this.loadingSize = size;
        requestLayout();
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask drops the attributes and bit 4 forces style 0; the two-argument
        // constructor passes 4, so it keeps its attributes with no default style.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @SuppressLint({"ResourceType"})
    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        // The getters below use positions in this array: colour 0, duration 1, size 2.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.color, Attrs.loadingDuration, Attrs.loadingSize}, defStyleAttr, 0);
        this.loadingSize = attributes.getDimensionPixelSize(2, this.loadingSize);
        this.loadingColor = attributes.getColor(0, this.loadingColor);
        this.animationDuration = attributes.getInt(1, this.animationDuration);
        attributes.recycle();
        this.paint.setColor(this.loadingColor);
        // It loops forever and restarts at 0 after 11, with the end value 12 drawn as frame 0; the
        // linear interpolator gives each frame about the same share of the duration.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 12);
        // The duration is copied here, so later changes to animationDuration do not affect the
        // running animator.
        valueAnimator.setDuration(this.animationDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.animator = valueAnimator;
    }
}
