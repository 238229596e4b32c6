/*
 * Builds a bottom sheet whose list, shown through MainMoreToolAdapter, holds two rows made by
 * choice: share audio and share text. A tap on a row hands that row's MoreToolItem to the
 * listener, which is read at tap time, so setOnChooseListener may be called after construction.
 * The cancel button only dismisses.
 */
package norratra

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.qihoo.audio.transformer.databinding.DialogHomeMoreToolsBinding
import com.qihoo.audio.transformer.main.home.MainMoreToolAdapter
import com.qihoo.audio.transformer.main.home.MoreToolEvent

/** Asks what to share: the audio file or the text. The chosen row goes to the listener. */
class ConvertChoiceDialog(context: Context) : BaseDialog(context, Styles.dialogTheme) {

    interface OnChooseListener {
        fun onChoose(mainMoreToolItem: MoreToolItem)
    }

    /**
     * Null until setOnChooseListener is called; a tap while it is null does nothing.
     */
    private var listener: OnChooseListener? = null

    init {
        val binding = DialogHomeMoreToolsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        val adapter = MainMoreToolAdapter()
        binding.toolsList.layoutManager = LinearLayoutManager(context)
        binding.toolsList.adapter = adapter
        adapter.submitList(
            listOf(
                choice(MoreToolEvent.MORE_SHARE_AUDIO, IconRes.ic_more_tool_share_audio),
                choice(MoreToolEvent.MORE_SHARE_TEXT, IconRes.ic_more_tool_share_text)
            )
        )
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    fun setOnChooseListener(listener: OnChooseListener) {
        this.listener = listener
    }

    private fun choice(event: MoreToolEvent, icon: Int): MoreToolItem {
        // lateinit lets the click lambda refer to the item it is built into; the lambda runs only
        // on a tap, after the assignment below.
        lateinit var item: MoreToolItem
        item = MoreToolItem(event.title, icon) { listener?.onChoose(item) }
        return item
    }
}
