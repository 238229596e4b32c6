/*
 * Builds a loading placeholder from an inflated layout holding a spinning progress view and a text
 * line, placed once at construction either centred or at a fixed distance from the top. Attribute
 * handling matches the empty-state view, but with a larger default margin that is applied to the
 * progress view.
 */
package com.elraro.usual.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import norratra.Layouts;
import norratra.Styleables;
import norratra.ViewIds;

/**
 * desc： 默认加载中
 */

public final class CommonLoadingView extends LinearLayout {
    public TextView loadingText;
    public View rootView;
    public RecordCircleProgress progressView;

    public float topMarginPx;
    public boolean centerContent;

    @SuppressLint("ResourceType")
    public CommonLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), Layouts.commonLoadingView, this);
        this.loadingText = findViewById(ViewIds.loadingText);
        this.rootView = this;
        this.progressView = findViewById(ViewIds.loadingProgress);
        // Default margin is 120 dp converted with the system density and rounded up, e.g. 360 px
        // at density 3.0; styled attribute index 1 overrides it and index 0 supplies the centring
        // flag.
        this.topMarginPx = (float) Math.ceil(Resources.getSystem().getDisplayMetrics().density * 120.0F);

        //自定义属性
        setOrientation(LinearLayout.VERTICAL);
        TypedArray tyep = context.obtainStyledAttributes(attributeSet, Styleables.commonLoadingView);
        centerContent = tyep.getBoolean(0, centerContent);
        topMarginPx = tyep.getDimension(1, topMarginPx);
        tyep.recycle();

        // Centred mode zeroes the progress view's top margin and relies on CENTER gravity; in
        // either branch the margin is written only when the params are LinearLayout ones.
        if (centerContent) {
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            if (params instanceof LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) params;
                layoutParams.topMargin = 0;
            }
            setGravity(Gravity.CENTER);
        } else {
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            if (params instanceof LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) params;
                layoutParams.topMargin = (int) topMarginPx;
            }
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public final void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }

}
