/*
 * Inflates dialog_custom_confirm_edit and looks up the four views once in init; each setter then
 * writes straight to its view, and contentText reads the edit field's current text on every call.
 * A button runs only the listener it was given and does not dismiss the dialog, so that listener
 * has to close it when it should close.
 */
package norratra

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.qihoo.audio.transformer.R

/** A prompt with a title, one line to edit (contentText) and confirm and cancel buttons. */
class CustomConfirmEditDialog(activity: Activity) : BaseDialog(activity) {
    private val titleView: TextView
    private val contentView: EditText
    private val confirmButton: TextView
    private val cancelButton: TextView

    init {
        setContentView(R.layout.dialog_custom_confirm_edit)
        // Clears the window's default background, so only what the layout draws shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        titleView = findViewById(R.id.custom_edit_title)
        contentView = findViewById(R.id.custom_edit_content)
        confirmButton = findViewById(R.id.custom_edit_confirm)
        cancelButton = findViewById(R.id.custom_edit_cancel)
    }

    val contentText: String
        get() = contentView.text.toString()

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setContent(content: String?) {
        contentView.setText(content)
        // Moves the cursor after the last character; for a five-character text the selection is 5.
        contentView.setSelection(contentView.text.length)
    }

    fun setConfirmButton(text: String, listener: View.OnClickListener) {
        confirmButton.text = text
        confirmButton.setOnClickListener(listener)
    }

    fun setCancelButton(text: String, listener: View.OnClickListener) {
        cancelButton.text = text
        cancelButton.setOnClickListener(listener)
    }
}
