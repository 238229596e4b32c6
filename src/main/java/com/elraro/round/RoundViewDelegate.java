package com.elraro.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.audio.transformer.R;

/**
 * Draws a Round* view's background: a fill colour with rounded corners and an optional stroke, from
 * the RoundView attrs. A view given none of them keeps the background its layout set.
 */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private boolean radiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = a.getColor(R.styleable.RoundView_round_backgroundColor, Color.TRANSPARENT);
        strokeColor = a.getColor(R.styleable.RoundView_round_strokeColor, Color.TRANSPARENT);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_round_strokeWidth, 0);
        cornerRadius = a.getDimension(R.styleable.RoundView_round_cornerRadius, 0F);
        radiusHalfHeight = a.getBoolean(R.styleable.RoundView_round_radiusHalfHeight, false);
        boolean styled = a.getIndexCount() > 0;
        a.recycle();
        if (styled) {
            apply();
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    /**
     * Called from the view's onSizeChanged: a half-height radius follows the height.
     */
    public void onSizeChanged() {
        if (radiusHalfHeight) {
            apply();
        }
    }

    private void apply() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radiusHalfHeight ? view.getHeight() / 2F : cornerRadius);
        view.setBackground(drawable);
    }
}
