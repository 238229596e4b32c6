package norratra;

/**
 * The double-tap guard of ClickUtils.
 */
public final class ClickUtil {
    private ClickUtil() {
    }

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }
}
