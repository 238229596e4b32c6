/*
 * Shows a non-cancelable, full-width dialog with two buttons. Agree writes two preference flags,
 * dismisses, then calls the listener given to setOnAgreeListener; exit dismisses and finishes the
 * activity passed in. The listener is read only at click time, so setting it after construction is
 * enough.
 */
package norratra;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.qihoo.audio.transformer.R;

/**
 * Shown when the privacy dialog is refused: the user can still agree, which stores the same flags
 * as PrivacyDialog and calls the same listener, or leave the app.
 */
public class PrivacyRefuseDialog extends BaseDialog {
    private PrivacyDialog.OnAgreeListener onAgreeListener;

    public PrivacyRefuseDialog(@NonNull Activity context) {
        super(context);
        setContentView(R.layout.dialog_privacy_refuse);
        // With cancel turned off, the back key and outside taps leave it open, so the two buttons
        // are the only ways out.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window with 40dp side padding lets the layout's own background show,
            // inset from the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(ScreenUtils.dp2px(context, 40), 0,
                    ScreenUtils.dp2px(context, 40), 0);
        }
        findViewById(R.id.privacy_refuse_agree).setOnClickListener(view -> {
            // The flags are written before the callback runs, so a listener that reads PrefStore
            // already sees the agreement.
            PrefStore.put(context, "s_p_k_is_agreed_privacy", Boolean.TRUE);
            PrefStore.put(context, "s_p_k_is_first_check_privacy_dialog_show", Boolean.FALSE);
            dismiss();
            if (onAgreeListener != null) {
                onAgreeListener.onAgree();
            }
        });
        findViewById(R.id.privacy_refuse_exit).setOnClickListener(view -> {
            dismiss();
            context.finish();
        });
    }

    public void setOnAgreeListener(PrivacyDialog.OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }
}
