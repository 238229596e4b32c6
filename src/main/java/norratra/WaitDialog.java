package norratra;

import android.app.Activity;

/**
 * The loading dialog (LoadingDialog) under the name the recorder uses.
 */
public class WaitDialog extends LoadingDialog {
    public WaitDialog(Activity activity) {
        super(activity);
    }
}
