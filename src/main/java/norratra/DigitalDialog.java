/*
 * Shows a bottom sheet from xsrd_dialog_tta_number_select. bindType wires its three rows to pass
 * the type 0, 1 or 2 to the listener, and cancel dismisses. Tapping a row does not dismiss, so the
 * listener decides whether the dialog closes. The listener is fixed at construction and may be
 * null; in that case the rows do nothing.
 */
package norratra;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qihoo.audio.transformer.R;

/**
 * How a selected number is read: digit by digit (0), as a value (1) or as a telephone number (2).
 */
public class DigitalDialog extends BaseDialog {
    private final OnDigitalSelectListener listener;

    public DigitalDialog(Activity activity, OnDigitalSelectListener listener) {
        super(activity, Styles.dialog);
        this.listener = listener;
        setContentView(R.layout.xsrd_dialog_tta_number_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindType(R.id.tta_number_digits, 0);
        bindType(R.id.tta_number_cardinal, 1);
        bindType(R.id.tta_number_telephone, 2);
        findViewById(R.id.tta_number_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The click listener captures type, so each row reports its own value; the cardinal row, for
     * example, gives 1.
     */
    private void bindType(int id, int type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDigitalSelected(type);
                }
            }
        });
    }

    public interface OnDigitalSelectListener {
        void onDigitalSelected(int type);
    }
}
