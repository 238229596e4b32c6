package norratra;

/**
 * Kotlin's null-safe equality (kotlin.jvm.internal.Intrinsics.areEqual).
 */
public final class EqualityUtils {
    private EqualityUtils() {
    }

    /**
     * True when both are null or when first.equals(second); equals is called only on a non-null
     * first.
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
