/*
 * Inflates the common dialog layout in the constructor and keeps its four views, which the setters
 * then fill. The title and message hide themselves when given null or empty text. Each button
 * becomes visible when it is set and stays visible. The window background is made transparent so
 * the layout's own shape shows instead of the default frame.
 */
package norratra;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.audio.transformer.R;

/**
 * Prompt with a title, a message and up to two buttons. A part stays hidden until it is given
 * text; each button runs its listener, which decides whether the dialog closes.
 */
public class CommonDialog extends BaseDialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CommonDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.common_dialog_title);
        messageView = findViewById(R.id.common_dialog_message);
        negativeButton = findViewById(R.id.common_dialog_negative);
        positiveButton = findViewById(R.id.common_dialog_positive);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes to the layout's title view instead of the
        // window title, which BaseDialog turns off.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        // A new listener replaces any earlier one. The dialog does not dismiss itself on a tap, so
        // the listener has to call dismiss to close it.
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }
}
