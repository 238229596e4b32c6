package norratra

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one key-value store: the SharedPreferences file "share_data" of the Application.
 * get returns the stored value typed like the default (Boolean, Int, Long, Float or String), or
 * the default when the key is not stored. put stores Boolean, Int, Long, Float and String values
 * under their type, any other value as its text; null removes the key.
 */
object PrefStore {
    private const val NAME = "share_data"

    private fun prefs(context: Context = AppContextProvider.getContext()): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    operator fun get(key: String, default: Any?): Any? = get(AppContextProvider.getContext(), key, default)

    @JvmStatic
    fun get(context: Context, key: String, default: Any?): Any? {
        val prefs = prefs(context)
        if (!prefs.contains(key)) return default
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is String -> prefs.getString(key, default)
            else -> prefs.all[key]
        }
    }

    @JvmStatic
    fun put(key: String, value: Any?) {
        put(AppContextProvider.getContext(), key, value)
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }
}
