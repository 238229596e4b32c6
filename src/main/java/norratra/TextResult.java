/*
 * A ResultBase that also carries a text value; the flag is passed on to the superclass.
 */
package norratra;

public class TextResult
extends ResultBase {
    private final String text;

    public TextResult(boolean flag, String text) {
        super(flag);
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
