/*
 * Lets Java run Kotlin's parameter check, which throws a NullPointerException naming paramName
 * when value is null.
 */
package norratra;

/**
 * Kotlin's parameter null check (kotlin.jvm.internal.Intrinsics.checkNotNullParameter).
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }
}
