package norratra

import android.app.Activity
import android.view.View

/** The common prompt (CommonDialog) with the button setters these callers use. */
class CustomConfirmDialog(activity: Activity) : CommonDialog(activity) {
    fun setConfirmButton(text: String, listener: View.OnClickListener) = setPositiveButton(text, listener)

    fun setCancelButton(text: String, listener: View.OnClickListener) = setNegativeButton(text, listener)
}
