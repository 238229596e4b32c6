package norratra

import android.app.Activity

/**
 * The loading dialog of the sign-in pages.
 */
class ProtocolDialog(activity: Activity?) : LoadingDialog(activity)
