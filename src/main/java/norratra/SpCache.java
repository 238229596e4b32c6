/*
 * Static forwarder to PrefStore: every call passes its key and value straight through.
 */
package norratra;

/**
 * The app's key-value store, PrefStore.
 */
public final class SpCache {
    private SpCache() {
    }

    public static Object get(String key, Object defaultValue) {
        return PrefStore.get(key, defaultValue);
    }

    public static void put(String key, Object value) {
        PrefStore.put(key, value);
    }

    /**
     * The cast throws ClassCastException if the key holds a value that is not a String.
     */
    public static String getString(String key, String defaultValue) {
        return (String) PrefStore.get(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PrefStore.put(key, value);
    }
}
