package norratra

import android.app.Activity
import android.view.View

/**
 * A third-party sign-in button of the sign-in page (made by a ManagerCreator). It signs in only
 * after the listener says the agreement was accepted.
 */
abstract class BottomView {
    protected var hostActivity: Activity? = null
        private set
    protected var agreeListener: ProtocolAgreeListener? = null
        private set

    fun setActivity(activity: Activity?) {
        hostActivity = activity
    }

    fun setProtocolAgreeListener(listener: ProtocolAgreeListener) {
        agreeListener = listener
    }

    abstract fun onClick(view: View)

    interface ProtocolAgreeListener {
        fun isAgreed(): Boolean
    }
}
