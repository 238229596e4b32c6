/*
 * An AppCompatTextView that passes enabled and pressed changes to an AlphaViewHelper after the
 * superclass has applied them, and lets callers choose whether each state changes alpha.
 */
package com.elraro.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import norratra.AlphaViewHelper;

public class AlphaTextView extends AppCompatTextView {
    public AlphaViewHelper alphaHelper;

    public void setChangeAlphaWhenDisable(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenDisable(changeAlpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlpha) {
        this.alphaHelper.setChangeAlphaWhenPress(changeAlpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The field is assigned only after the superclass constructor returns, so a setEnabled
        // call made before then finds it null and skips the helper.
        if (this.alphaHelper != null) {
            this.alphaHelper.onEnabledChanged(this, enabled);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.alphaHelper.onPressedChanged(this, pressed);
    }

    public AlphaTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The helper is stored before initAttrs runs, reading the same attributes and style.
     */
    public AlphaTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.alphaHelper = new AlphaViewHelper(this, 0.0F, 0.0F);
        this.alphaHelper.initAttrs(context, attributeSet, defStyleAttr);
    }
}
