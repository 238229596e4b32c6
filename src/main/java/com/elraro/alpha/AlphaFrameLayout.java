/*
 * A FrameLayout that passes enabled and pressed changes to an AlphaFrameHelper after the
 * superclass has applied them, and exposes setters that choose whether each state changes alpha.
 */
package com.elraro.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import norratra.AlphaFrameHelper;

public class AlphaFrameLayout extends FrameLayout {
    public final AlphaFrameHelper alphaHelper;

    public void setChangeAlphaWhenDisable(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenDisable(changeAlpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenPress(changeAlpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.alphaHelper.onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.alphaHelper.onPressedChanged(this, pressed);
    }

    /**
     * Passes mask 4, so defStyleAttr becomes 0 and attributeSet is kept.
     */
    public AlphaFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4);
    }

    public AlphaFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The helper reads its settings from the same attributes and style before the field is
        // assigned.
        AlphaFrameHelper alphaFrameHelper = new AlphaFrameHelper(this, 0.0F, 0.0F, 6);
        alphaFrameHelper.initAttrs(context, attributeSet, defStyleAttr);
        this.alphaHelper = alphaFrameHelper;
    }

    // Bits of defaultsMask select which arguments fall back to their defaults.
    public AlphaFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
