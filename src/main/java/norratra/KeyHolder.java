/*
 * Wraps the encodable form of a KeyData. clone builds a new holder by passing that form back
 * through KeyData, and equality and hashing both go through the wrapped value.
 */
package norratra;

public class KeyHolder implements Cloneable {
    final Encodable key;

    public KeyHolder(KeyData keyData) {
        this.key = keyData.toEncodable();
    }

    @Override
    public Object clone() {
        return new KeyHolder(KeyData.fromEncodable(this.key));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeyHolder)) {
            return false;
        }
        return this.key.equals(((KeyHolder) obj).key);
    }

    public int hashCode() {
        return this.key.hashCode();
    }
}
