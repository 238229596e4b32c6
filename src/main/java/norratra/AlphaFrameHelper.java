/*
 * Sets a target view's alpha from its press and enabled state, which the owning view reports
 * through onPressedChanged and onEnabledChanged. Two flags, true by default and changeable by
 * initAttrs or the setters, decide whether pressing and disabling lower the alpha. The alpha
 * values themselves are fixed at construction.
 */
package norratra;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.audio.transformer.R;

/**
 * Lets a view's alpha follow its state: lower while pressed, lower while disabled, full otherwise.
 * XML may turn either change off (attrs AlphaView_alpha_changeWhenPress / _changeWhenDisable).
 */
public class AlphaFrameHelper {
    public static final float DEFAULT_PRESSED_ALPHA = 0.5F;
    public static final float DEFAULT_DISABLED_ALPHA = 0.5F;

    private final View target;
    private final float normalAlpha = 1.0F;
    private final float pressedAlpha;
    private final float disabledAlpha;
    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisable = true;

    public AlphaFrameHelper(View target, float pressedAlpha, float disabledAlpha) {
        this.target = target;
        this.pressedAlpha = pressedAlpha;
        this.disabledAlpha = disabledAlpha;
    }

    // Bits of defaultsMask select the arguments that take their defaults: 2 the pressed alpha, 4 the
    // disabled alpha.
    public AlphaFrameHelper(View target, float pressedAlpha, float disabledAlpha, int defaultsMask) {
        // With mask 6 both given values are ignored, so new AlphaFrameHelper(v, 0, 0, 6) uses 0.5
        // for both states; mask 2 keeps the given disabled alpha.
        this(target, (defaultsMask & 2) != 0 ? DEFAULT_PRESSED_ALPHA : pressedAlpha,
                (defaultsMask & 4) != 0 ? DEFAULT_DISABLED_ALPHA : disabledAlpha);
    }

    public void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // The flags' current values are the fallbacks, so an attribute missing from the XML leaves
        // its flag unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphaView, defStyleAttr, 0);
        changeAlphaWhenPress = a.getBoolean(R.styleable.AlphaView_alpha_changeWhenPress, changeAlphaWhenPress);
        changeAlphaWhenDisable = a.getBoolean(R.styleable.AlphaView_alpha_changeWhenDisable, changeAlphaWhenDisable);
        a.recycle();
    }

    public void setChangeAlphaWhenPress(boolean changeAlpha) {
        changeAlphaWhenPress = changeAlpha;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlpha) {
        changeAlphaWhenDisable = changeAlpha;
        // Reapplies the alpha at once so a disabled view shows the change; the press flag has no
        // such call and takes effect on the next press.
        onEnabledChanged(target, target.isEnabled());
    }

    public void onPressedChanged(View current, boolean pressed) {
        // A disabled view keeps its alpha through presses; when the disable flag is off, that
        // alpha is left as it is.
        if (current.isEnabled()) {
            target.setAlpha(changeAlphaWhenPress && pressed && current.isClickable() ? pressedAlpha : normalAlpha);
        } else if (changeAlphaWhenDisable) {
            target.setAlpha(disabledAlpha);
        }
    }

    public void onEnabledChanged(View current, boolean enabled) {
        target.setAlpha(changeAlphaWhenDisable && !enabled ? disabledAlpha : normalAlpha);
    }
}
