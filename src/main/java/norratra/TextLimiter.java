package norratra;

/**
 * The length cap of text sent to translation: the translation server takes at most 5000 characters
 * (the input box lets a few more through so the cut can be reported).
 */
public final class TextLimiter {
    public static final int MAX_LENGTH = 5000;

    private TextLimiter() {
    }

    public static boolean isOverLimit(String text) {
        return text != null && text.length() > MAX_LENGTH;
    }

    public static String cutString(String text) {
        return isOverLimit(text) ? text.substring(0, MAX_LENGTH) : text;
    }
}
