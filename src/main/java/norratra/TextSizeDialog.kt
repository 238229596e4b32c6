package norratra

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import com.qihoo.audio.transformer.databinding.DialogAudioTextSizeBinding

/**
 * Picks one of the four text sizes (0 small to 3 extra large) with A-, A+ or a tap on the scale; the listener hears
 * each choice at once.
 */
class TextSizeDialog(context: Context, index: Int, private val listener: Listener) :
    BaseDialog(context, Styles.dialogTheme) {

    interface Listener {
        fun onTextSizeSelected(index: Int, textSizeStr: String)
    }

    private val binding = DialogAudioTextSizeBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        binding.previewView.setCurrentSelectSizeTag(index)
        binding.smallTextButton.setOnClickListener { select(binding.previewView.getCurrentSelectSizeTag() - 1) }
        binding.largeTextButton.setOnClickListener { select(binding.previewView.getCurrentSelectSizeTag() + 1) }
        listenToScale()
    }

    /** The scale takes the touch itself; the choice is read once it has handled the lift. */
    @SuppressLint("ClickableViewAccessibility")
    private fun listenToScale() {
        binding.previewView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.post { notifySelected() }
            }
            false
        }
    }

    private fun select(index: Int) {
        binding.previewView.setCurrentSelectSizeTag(index.coerceIn(0, 3))
        notifySelected()
    }

    private fun notifySelected() {
        val index = binding.previewView.getCurrentSelectSizeTag()
        listener.onTextSizeSelected(index, binding.previewView.getSizeName(index))
    }
}
