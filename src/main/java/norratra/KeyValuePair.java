/*
 * Holds a nullable string key and value with value-based equality, where null strings count as
 * equal to each other and hash to 1.
 */
package norratra;

public class KeyValuePair {
    private String key;
    private String value;

    private int hashOf(String string) {
        return string == null ? 1 : string.hashCode();
    }

    private boolean equalStrings(String s1, String s2) {
        if (s1 == s2) {
            return true;
        } else if (s1 != null && s2 != null) {
            return s1.equals(s2);
        } else {
            return false;
        }
    }

    public String getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair other = (KeyValuePair) o;
        // Identity short-circuits, and otherwise both fields must match.
        return other == this || equalStrings(key, other.key) && equalStrings(value, other.value);
    }

    @Override
    public int hashCode() {
        // For example, a null key and null value give 1 + 1 * 31 = 32.
        return hashOf(key) + hashOf(value) * 31;
    }
}
