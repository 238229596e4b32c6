/*
 * Reads and writes string entries in the private "user_center" preferences of the app context. It
 * also reads or removes keys in any other named preferences file of a given context.
 */
package norratra

import android.app.Application
import android.content.Context
import android.os.Build

/**
 * The user center's own preferences, and reads from another preferences file by name.
 */
object UserPrefs {
    private const val NAME = "user_center"

    /**
     * The default argument lets each call open the preferences through the app-wide context.
     */
    private fun prefs(context: Context = AppContextProvider.getContext()) =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun get(key: String, default: String): Any? = prefs().getString(key, default)

    fun put(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }

    /**
     * Application.getProcessName exists from API 28; on earlier versions the package name is
     * returned instead.
     */
    fun processName(): String =
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else AppContextProvider.getContext().packageName

    fun getFromContext(name: String, context: Context, key: String, default: String): String =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, default) ?: default

    fun removeFromContext(name: String, context: Context, key: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
