/*
 * Forwards get, put and remove to PrefStore, so they all share its one file. getInt is the
 * exception: it reads an int from whatever preferences file is named.
 */
package norratra;

import android.content.Context;

/**
 * The app's key-value store, PrefStore; getInt reads the named preferences file (PrefStore's own
 * file is "share_data").
 */
public final class SharedPrefHelper {
    private SharedPrefHelper() {
    }

    public static Object get(String key, Object defaultValue) {
        return PrefStore.get(key, defaultValue);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PrefStore.get(context, key, defaultValue);
    }

    public static void put(String key, Object value) {
        PrefStore.put(key, value);
    }

    /**
     * The int is boxed and stored as an int by PrefStore, so getInt finds it only when name is
     * "share_data".
     */
    public static void putInt(String key, int value) {
        PrefStore.put(key, value);
    }

    /**
     * If the key holds a value that is not an int, SharedPreferences.getInt throws
     * ClassCastException.
     */
    public static int getInt(String name, Context context, String key, int defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void remove(String key) {
        PrefStore.remove(key);
    }
}
