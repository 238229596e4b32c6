package norratra;

import android.app.Activity;

/**
 * The common prompt (CommonDialog) under the name its callers use.
 */
public class TipDialog extends CommonDialog {
    public TipDialog(Activity activity) {
        super(activity);
    }
}
