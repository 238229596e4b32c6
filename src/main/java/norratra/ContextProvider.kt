package norratra

import android.content.Context

/**
 * The Application held by AppContextProvider (an object so Kotlin can read appContext as a
 * property; Java calls getAppContext()).
 */
object ContextProvider {
    @JvmStatic
    val appContext: Context
        get() = AppContextProvider.getContext()

    @JvmStatic
    fun getContext(): Context = AppContextProvider.getContext()

    @JvmStatic
    fun getString(resId: Int): String = AppContextProvider.getString(resId)
}
