package norratra;

public class IntParser {

    /**
     * Parses num into an integer, returning defValue if num is null or cannot be parsed.
     */
    public static int parseIntOrDefault(String num, int defValue) {
        int value;
        try {
            // Values with surrounding whitespace or outside int range also fall back to defValue.
            value = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            value = defValue;
        }

        return value;
    }
}
