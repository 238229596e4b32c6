package norratra;

/**
 * The one text holder of the text-to-speech pages: the editor leaves its text here for the
 * polyphone page, and the template page leaves the chosen template here for the editor.
 */
public final class TextCache {
    public static final TextCache INSTANCE = new TextCache();

    private volatile String text;

    private TextCache() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
