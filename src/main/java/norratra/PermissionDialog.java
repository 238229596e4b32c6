package norratra;

import android.app.Activity;

/**
 * The common prompt (CommonDialog) under the name the permission prompts use.
 */
public class PermissionDialog extends CommonDialog {
    public PermissionDialog(Activity activity) {
        super(activity);
    }
}
