/*
 * Bottom-anchored dialog for inserting a pause. It offers three preset lengths, a button that
 * opens the batch-interval flow, and a cancel button. Each tap is forwarded to the InsertCallback
 * set through setCallback.
 */
package norratra;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qihoo.audio.transformer.R;

/**
 * Inserting a pause: one of three lengths at the cursor, or the batch setting of pauses after
 * punctuation and line ends.
 */
public class InsertDialog extends BaseDialog {
    /**
     * Stays null until setCallback is called; until then, taps only close the dialog (presets,
     * cancel) or do nothing (interval).
     */
    private InsertCallback callback;

    public InsertDialog(Activity activity) {
        super(activity, Styles.dialog);
        setContentView(R.layout.tta_dialog_insert);
        Window window = getWindow();
        // Anchors the window to the bottom edge at full width; its height follows the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each button is bound to its pause length, so a tap on the first one reports 500 to
        // onSelectCount.
        bindCount(R.id.tta_insert_500, 500);
        bindCount(R.id.tta_insert_1000, 1000);
        bindCount(R.id.tta_insert_2000, 2000);
        findViewById(R.id.tta_insert_interval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the presets, this handler does not dismiss, so the dialog stays open
                // while the callback handles the batch setting.
                if (callback != null) {
                    callback.onSelectInterval();
                }
            }
        });
        findViewById(R.id.tta_insert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindCount(int id, int milliseconds) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectCount(milliseconds);
                }
                // Runs whether or not a callback is set, so a preset tap always closes the dialog
                // after reporting.
                dismiss();
            }
        });
    }

    public void setCallback(InsertCallback callback) {
        this.callback = callback;
    }

    public interface InsertCallback {
        void onSelectInterval();

        /**
         * count is the pause length in milliseconds.
         */
        void onSelectCount(int count);
    }
}
