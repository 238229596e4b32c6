package norratra;

import android.app.Activity;

/**
 * The common prompt (CommonDialog) under the name its callers use.
 */
public class MessageDialog extends CommonDialog {
    public MessageDialog(Activity activity) {
        super(activity);
    }
}
