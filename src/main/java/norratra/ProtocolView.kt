package norratra

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

/**
 * The agreement check box of the sign-in page, placed in the given container.
 */
class ProtocolView(activity: Activity, container: View) {
    private val checkBox = CheckBox(activity).apply { text = "我已阅读并同意用户协议和隐私政策" }

    init {
        (container as ViewGroup).addView(checkBox)
    }

    val isAgreed: Boolean
        get() = checkBox.isChecked
}
