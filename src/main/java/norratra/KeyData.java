package norratra;

/**
 * The data of a KeyHolder key, made from and turned back into its Encodable form.
 */
public final class KeyData {
    private final Encodable encodable;

    private KeyData(Encodable encodable) {
        this.encodable = encodable;
    }

    public static KeyData fromEncodable(Encodable encodable) {
        return new KeyData(encodable);
    }

    public Encodable toEncodable() {
        return encodable;
    }
}
