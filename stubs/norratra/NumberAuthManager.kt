// Stand-in for the one-click phone-number sign-in SDK (carrier number authentication), which can't
// be had: there is no carrier here, so the sign-in is refused and the user stays not signed in.
package norratra

import android.content.Context

object NumberAuthManager {
    /** The SDK would check the carrier network here; there is none. */
    fun prepare(context: Context) {
    }

    fun launch(context: Context) {
        ToastUtils.show(context, "本机号码一键登录不可用，未登录")
    }
}
