// Stand-in for the user-center SDK's context holder; the SDK runs inside the app, so both are the
// app's context.
package com.usercenter.common.utils

import android.content.Context
import norratra.AppContextProvider

object ContextUtils {
    val hostAppContext: Context
        get() = AppContextProvider.getContext()

    @JvmStatic
    fun getPluginAppContext(): Context = AppContextProvider.getContext()
}
