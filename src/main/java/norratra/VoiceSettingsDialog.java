/*
 * A bottom dialog that shows four seek bars and a format radio group. The owner fills them with
 * setValues before showing it. Confirm reads each bar's progress and the checked format and passes
 * them to OnVoiceChangeListener; confirm and cancel both dismiss the dialog. Nothing is reported
 * on cancel, so changes made before it are dropped.
 */
package norratra;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.qihoo.audio.text2audio.constant.TtaAudioFormat;
import com.qihoo.audio.transformer.R;

/**
 * Voice settings: speed, volume, pitch and background-music volume (0 to 10 each) and the output
 * format (MP3 or WAV). Confirm hands them to the listener.
 */
public class VoiceSettingsDialog extends BaseDialog {
    private final SeekBar speedBar;
    private final SeekBar volumeBar;
    private final SeekBar pitchBar;
    private final SeekBar bgVolumeBar;
    private final RadioGroup formatGroup;

    public VoiceSettingsDialog(Activity activity, OnVoiceChangeListener listener) {
        super(activity, Styles.dialog);
        setContentView(R.layout.xsrd_dialog_tta_setting_view);
        // The window is placed at the bottom edge, as wide as the screen and as tall as its
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speedBar = findViewById(R.id.tta_setting_speed);
        volumeBar = findViewById(R.id.tta_setting_volume);
        pitchBar = findViewById(R.id.tta_setting_pitch);
        bgVolumeBar = findViewById(R.id.tta_setting_bg_volume);
        formatGroup = findViewById(R.id.tta_setting_format);
        findViewById(R.id.tta_setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tta_setting_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Any checked id other than the WAV button, including none checked, maps to
                    // MP3.
                    TtaAudioFormat format = formatGroup.getCheckedRadioButtonId() == R.id.tta_setting_wav
                            ? TtaAudioFormat.WAV : TtaAudioFormat.MP3;
                    listener.onVoiceChanged(speedBar.getProgress(), volumeBar.getProgress(), pitchBar.getProgress(),
                            bgVolumeBar.getProgress(), format);
                }
                // Dismissal happens even with no listener, so confirm always closes the dialog.
                dismiss();
            }
        });
    }

    public void setValues(int speed, int volume, int pitch, int bgVolume, TtaAudioFormat format) {
        speedBar.setProgress(speed);
        volumeBar.setProgress(volume);
        pitchBar.setProgress(pitch);
        bgVolumeBar.setProgress(bgVolume);
        // A null or non-WAV format checks the MP3 button.
        formatGroup.check(format == TtaAudioFormat.WAV ? R.id.tta_setting_wav : R.id.tta_setting_mp3);
    }

    public interface OnVoiceChangeListener {
        void onVoiceChanged(int speed, int volume, int pitch, int bgVolume, TtaAudioFormat format);
    }
}
