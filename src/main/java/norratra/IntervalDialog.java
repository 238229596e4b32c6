/*
 * Bottom-anchored dialog with two seek bars, one for the pause after punctuation and one for the
 * pause after line ends. Each bar's label follows its position as the bar moves. Confirm converts
 * both positions to milliseconds and passes them to the listener in one call. Cancel only
 * dismisses.
 */
package norratra;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo.audio.transformer.R;

/**
 * Batch pauses: the pause after every punctuation mark and the pause after every line end, each
 * 0 to 3 s in steps of 0.1 s (0 inserts none).
 */
public class IntervalDialog extends BaseDialog {
    /**
     * Scales a seek-bar position to milliseconds; position 15 becomes 1500.
     */
    private static final int STEP_MS = 100;
    private final SeekBar punctuationBar;
    private final SeekBar newlineBar;
    /**
     * May be null, in which case confirm has no effect.
     */
    private OnIntervalListener listener;

    public IntervalDialog(Activity activity) {
        super(activity, Styles.dialog);
        setContentView(R.layout.xsrd_dialog_tta_interval);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        punctuationBar = findViewById(R.id.tta_interval_punctuation);
        newlineBar = findViewById(R.id.tta_interval_newline);
        // Writes each label before attaching the change listener, so the label shows the bar's
        // starting position before any movement.
        showValue(punctuationBar, (TextView) findViewById(R.id.tta_interval_punctuation_value));
        showValue(newlineBar, (TextView) findViewById(R.id.tta_interval_newline_value));
        findViewById(R.id.tta_interval_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tta_interval_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads both bars at the moment of the tap. The dialog is not closed here, so
                    // it stays open unless the listener closes it.
                    listener.onIntervalSet(punctuationBar.getProgress() * STEP_MS, newlineBar.getProgress() * STEP_MS);
                }
            }
        });
    }

    private static void showValue(SeekBar bar, TextView value) {
        // Formats the value as plain milliseconds, so position 7 reads "700ms".
        value.setText(bar.getProgress() * STEP_MS + "ms");
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for changes not made by the user, because fromUser is ignored.
                value.setText(progress * STEP_MS + "ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnIntervalListener(OnIntervalListener listener) {
        this.listener = listener;
    }

    public interface OnIntervalListener {
        void onIntervalSet(int punctuationMs, int newlineMs);
    }
}
