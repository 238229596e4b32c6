/*
 * Builds a placeholder for empty content from an inflated layout with an icon, a description and a
 * retry button, and exposes setters that forward text, image, visibility and click handling to
 * those children. Two styled attributes, read once in the constructor, choose between centring the
 * column and pinning it lower with a top margin on the icon.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norratra.Layouts;
import norratra.Styleables;
import norratra.ViewIds;

import com.elraro.round.RoundTextView;

/**
 * desc：默认缺省页
 */

public final class CommonEmptyView extends LinearLayout {
    public RoundTextView retryButton;
    public TextView descText;
    public ImageView iconImage;
    public View rootView;

    public float topMarginPx;
    public boolean centerContent;

    @SuppressLint("ResourceType")
    public CommonEmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), Layouts.commonEmptyView, this);
        this.rootView = this;
        this.retryButton = findViewById(ViewIds.emptyButton);
        this.descText = findViewById(ViewIds.emptyDesc);
        this.iconImage = findViewById(ViewIds.emptyImage);
        // Default margin is 100 dp converted to pixels with the system density and rounded up,
        // e.g. 275 px at density 2.75; the styled attribute read below replaces it when set.
        this.topMarginPx = (float) Math.ceil(Resources.getSystem().getDisplayMetrics().density * 100.0F);

        //自定义属性
        setOrientation(LinearLayout.VERTICAL);
        // Index 0 is read as the centring flag and index 1 as the margin, each falling back to the
        // field's current value, so the margin default must be set before this point.
        TypedArray tyep = context.obtainStyledAttributes(attributeSet, Styleables.commonEmptyView);
        centerContent = tyep.getBoolean(0, centerContent);
        topMarginPx = tyep.getDimension(1, topMarginPx);
        tyep.recycle();

        if (centerContent) {
            // Centred mode zeroes the icon's top margin so gravity alone places the column; the
            // params are changed only when they are LinearLayout ones.
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            if (params instanceof LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) params;
                layoutParams.topMargin = 0;
            }
            setGravity(Gravity.CENTER);
        } else {
            // Otherwise the icon sits topMarginPx below the top, truncated to whole pixels, and
            // the column is centred only horizontally.
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            if (params instanceof LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) params;
                layoutParams.topMargin = (int) topMarginPx;

            }
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }


    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its space in the column.
     */
    public final void setEmptyButtonVisible(boolean shouldVisible) {
        retryButton.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
    }

    public final void setEmptyButtonText(String text) {
        retryButton.setText(text);
    }

    public final void setEmptyDesc(String desc) {
        descText.setText(desc);
    }

    public final void setEmptyImage(int resourceId) {
        iconImage.setImageResource(resourceId);
    }

    public final void setRetryButtonListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }


    public final void setEmptyDesc(int stringResource) {
        descText.setText(stringResource);
    }


    public final void setEmptyButtonText(int desc) {
        retryButton.setText(desc);
    }
}
