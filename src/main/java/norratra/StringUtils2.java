package norratra;

public class StringUtils2 {
    public static int countCodePoints(String seq) {
        int n = seq.length();
        int cp = 0;
        for (int i = 0; i < n; i += 1) {
            char c = seq.charAt(i);
            // A lone high surrogate counts as zero. For example, "a" followed by one pair has
            // length 3 and counts 2.
            if ('\ud800' <= c && c < '\udc00') {
                // high surrogate; the pair is counted at its low half
                continue;
            } else {
                cp += 1;
            }
        }
        return cp;
    }
}
