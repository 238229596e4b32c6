package norratra;

/**
 * A result that carries one flag, given at construction (TextResult adds its text).
 */
public class ResultBase {
    private final boolean flag;

    public ResultBase(boolean flag) {
        this.flag = flag;
    }
}
