package norratra;

import android.view.View;

/**
 * The alpha helper under the name most Alpha* views use. Their calls new AlphaViewHelper(this, 0, 0)
 * carry the placeholder values of the defaults call (AlphaFrameLayout writes the same call with mask
 * 6), so both alphas take their defaults.
 */
public class AlphaViewHelper extends AlphaFrameHelper {
    public AlphaViewHelper(View target, float pressedAlpha, float disabledAlpha) {
        super(target, pressedAlpha, disabledAlpha, 6);
    }
}
