/*
 * Public static entry that forwards addSuppressed straight to ThrowableUtilsBase.addSuppressed.
 */
package norratra;

public final class ThrowableHelper extends ThrowableUtilsBase {

    public static void addSuppressed(Throwable thrown, Throwable suppressor) {
        ThrowableUtilsBase.addSuppressed(thrown, suppressor);
    }

}
