package norratra;

/**
 * Base of ThrowableHelper: adds a suppressed exception through Kotlin's ExceptionsKt.
 */
public class ThrowableUtilsBase {
    public static void addSuppressed(Throwable thrown, Throwable suppressor) {
        kotlin.ExceptionsKt.addSuppressed(thrown, suppressor);
    }
}
