/*
 * A centred dialog with a text field, a toggle and cancel and confirm buttons. The constructor
 * calls setupViews, which inflates the layout and binds the click handlers. Each tap on the toggle
 * flips toggled. On confirm, the trimmed input and toggled go to the optional ConfirmListener, but
 * only when PinyinChecker accepts the text. Invalid input shows a toast instead, and the dialog
 * dismisses in both cases.
 */
package norratra;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.elraro.round.RoundTextView;

public class PinyinInputDialog extends BaseDialog {

    private TextView toggleView = null;
    private RoundTextView cancelButton = null;
    private RoundTextView confirmButton = null;
    private Context context = null;
    private AppCompatEditText inputField = null;

    public static interface ConfirmListener{
        public void onConfirm(String input, boolean isModeNear);
    }

    /**
     * Starts unselected and is passed to onConfirm as isModeNear.
     */
    private boolean toggled = false;

    /**
     * Optional; if unset, valid input just dismisses the dialog.
     */
    private PinyinInputDialog.ConfirmListener listener = null;

    public PinyinInputDialog(@NonNull Activity context) {
        super(context, Styles.dialog);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        setContentView(Layouts.dialogPinyinInput);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 and -2 are the LayoutParams values for match-parent width and wrap-content height.
        window.setLayout(-1, -2);
        cancelButton = this.findViewById(Ids.cancel);
        confirmButton = this.findViewById(Ids.confirm);
        inputField = this.findViewById(Ids.input);
        toggleView = this.findViewById(Ids.toggle);
        toggleView.setSelected(toggled);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable text = inputField.getText();
                // A null Editable gives null. Otherwise surrounding whitespace is trimmed, so "
                // ni hao " becomes "ni hao".
                String queryText = text == null ? null : text.toString() == null ? null : kotlin.text.StringsKt.trim(text.toString()).toString();
                if(PinyinChecker.Companion.isValid(queryText)){
                    if(listener != null){
                        listener.onConfirm(queryText, toggled);
                    }
                    // The listener runs before dismissal, so it sees the dialog still showing.
                    dismiss();
                }
                else{
                    // The toast uses the application context so it outlives this dialog.
                    ToastUtils.show(getContext().getApplicationContext(), "请输入正确的拼音");
                    dismiss();
                }
            }
        });
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected state is kept in step with the flag so its look matches the
                // value passed on confirm.
                toggled = !toggled;
                toggleView.setSelected(toggled);
            }
        });
    }

    public void setConfirmListener(PinyinInputDialog.ConfirmListener listener){
        this.listener = listener;
    }
}
