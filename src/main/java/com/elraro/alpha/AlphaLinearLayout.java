/*
 * A LinearLayout that passes enabled and pressed changes to an AlphaViewHelper after the
 * superclass has applied them, and lets callers choose whether each state changes alpha.
 */
package com.elraro.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import norratra.AlphaViewHelper;

public class AlphaLinearLayout extends LinearLayout {
    public final AlphaViewHelper alphaHelper;

    public void setChangeAlphaWhenDisable(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenDisable(changeAlpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenPress(changeAlpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass applies the state first, so the helper sees the updated value.
        super.setEnabled(enabled);
        this.alphaHelper.onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.alphaHelper.onPressedChanged(this, pressed);
    }

    /**
     * Delegates with defStyleAttr 0.
     */
    public AlphaLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The helper gets 0.0F for both floats and reads its settings from the attributes and style
     * before being stored in the field.
     */
    public AlphaLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        AlphaViewHelper alphaViewHelper = new AlphaViewHelper(this, 0.0F, 0.0F);
        alphaViewHelper.initAttrs(context, attributeSet, defStyleAttr);
        this.alphaHelper = alphaViewHelper;
    }
}
