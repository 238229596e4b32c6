package norratra;

import android.app.Activity;

/**
 * The common prompt under the name the text-to-speech page uses; its body is set as "content".
 */
public class ConfirmDialog extends CommonDialog {
    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }
}
