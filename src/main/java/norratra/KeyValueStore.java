/*
 * A string-keyed store with put, get, remove and replace operations on strings, plus an int read
 * and a string lookup that takes an int fallback.
 */
package norratra;

public interface KeyValueStore {
    public void putString(String key, String value);

    public String getString(String key);

    public String getStringOr(String key, int fallback);

    public String removeString(String key);

    public int getInt(String key);

    public String replaceString(String key, String value);
}
