/*
 * Shows a fixed loading drawable and spins it with an endlessly repeating animator, one full turn
 * every 1200 ms at constant speed. Rotation runs while the view is attached and its window
 * visible; detaching or hiding the window stops it, and stopping also strips the listeners, so
 * each start registers this view again as the update listener.
 */
package com.elraro.usual.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import norratra.Drawables;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecordCircleProgress extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator rotationAnimator;

    public RecordCircleProgress(Context context, AttributeSet attrs) {
        // Mask 4 makes the delegating constructor pass 0 as defStyleAttr while keeping attrs.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Acts only while running; it removes every update listener, not just this one, which is why
     * startAnimation adds this view back.
     */
    public void stopAnimation() {
        if (this.rotationAnimator.isRunning()) {
            this.rotationAnimator.removeAllUpdateListeners();
            this.rotationAnimator.removeAllListeners();
            this.rotationAnimator.cancel();
        }
    }

    /**
     * The isRunning guard keeps repeated calls from attach and visibility changes from adding the
     * listener twice or restarting mid-turn.
     */
    public void startAnimation() {
        if (!this.rotationAnimator.isRunning()) {
            this.rotationAnimator.addUpdateListener(this);
            this.rotationAnimator.start();
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation != null ? animation.getAnimatedValue() : null;
        if (animatedValue != null && animatedValue instanceof Float) {
            // Maps the 0..1 fraction to degrees, e.g. 0.25 gives 90 degrees.
            this.setRotation(((Number) animatedValue).floatValue() * (float) 360);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any other window visibility stops the rotation.
        if (visibility == View.VISIBLE) {
            this.startAnimation();
        } else {
            this.stopAnimation();
        }

    }

    // Bit 2 of the mask drops attrs, bit 4 resets defStyleAttr to 0.
    public RecordCircleProgress(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RecordCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setImageResource(Drawables.loadingCircle);
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{(float) 0, (float) 1}).setDuration(1200L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        this.rotationAnimator = animator;
    }
}
