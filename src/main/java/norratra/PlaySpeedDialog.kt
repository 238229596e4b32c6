/*
 * A bottom dialog showing the current playback speed and loop switch; it reports both to the
 * listener only when secondaryText is tapped.
 */
package norratra

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.qihoo.audio.transformer.databinding.DialogResultPlayerSettingBinding
import com.qihoo.audio.transformer.result.AudioPlaySpeed

/** Playback settings: speed and looping. Done hands both to the listener; cancel keeps the old ones. */
class PlaySpeedDialog(context: Context, speed: AudioPlaySpeed, loop: Boolean, private val listener: Listener) :
    BaseDialog(context, Styles.dialogTheme) {

    interface Listener {
        fun onSpeedSelected(audioPlaySpeed: AudioPlaySpeed, loop: Boolean)
    }

    private val binding = DialogResultPlayerSettingBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // Set after setContentView so the full-width, bottom-anchored layout applies to the
        // inflated content.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        binding.speedSeekBar.setCurrentSelectSpeed(speed)
        binding.switchButton.isChecked = loop
        // primaryText only closes, so changes to the seek bar and switch are discarded.
        binding.primaryText.setOnClickListener { dismiss() }
        binding.secondaryText.setOnClickListener {
            // Values are read at tap time, and the listener runs before the dialog is dismissed.
            listener.onSpeedSelected(binding.speedSeekBar.getCurrentSelectSpeed(), binding.switchButton.isChecked)
            dismiss()
        }
    }
}
