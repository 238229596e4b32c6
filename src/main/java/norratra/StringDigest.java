package norratra;

/**
 * The digest AudioResultInfo takes of a result's path: the same token as PathNormalizer, so the hash
 * id matches the id the audio record was saved under.
 */
public final class StringDigest {
    private StringDigest() {
    }

    public static String digest(String text) {
        return PathNormalizer.normalize(text);
    }
}
