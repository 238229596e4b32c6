/*
 * Shows a transparent-background spinner dialog with a message line and a progress line. Each line
 * is hidden whenever its text is empty. Every show goes through show(), which calls the onShow
 * hook for subclasses.
 */
package norratra;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qihoo.audio.transformer.R;

import java.lang.ref.WeakReference;

/**
 * Spinner with a message and an optional progress line, shown while work runs. Back closes it
 * unless setCancelable(false); a touch outside does not.
 */
public class LoadingDialog extends BaseDialog {
    /**
     * A weak reference, so the dialog does not keep its activity alive. It holds null when the
     * activity is not a FragmentActivity.
     */
    protected final WeakReference<FragmentActivity> activityRef;
    private final TextView messageView;
    private final TextView progressView;

    public LoadingDialog(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity instanceof FragmentActivity ? (FragmentActivity) activity : null);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // The transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.loading_dialog_message);
        progressView = findViewById(R.id.loading_dialog_progress);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the line, so the dialog shrinks to the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setProgressText(String progress) {
        progressView.setText(progress);
        progressView.setVisibility(TextUtils.isEmpty(progress) ? View.GONE : View.VISIBLE);
    }

    public void showLoading() {
        // Does the same as show(), including the onShow hook.
        show();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so subclasses see the dialog already on screen.
        onShow();
    }

    /**
     * Runs each time the dialog is shown.
     */
    protected void onShow() {
    }
}
