package norratra;

/**
 * Kotlin's null and equality checks (kotlin.jvm.internal.Intrinsics) under their short names:
 * f = checkNotNullParameter, e = checkNotNullExpressionValue, c = checkNotNull,
 * x = throwUninitializedPropertyAccessException, a = areEqual.
 */
public final class ck0 {
    private ck0() {
    }

    public static void f(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void e(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void x(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
