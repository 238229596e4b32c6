package norratra;

import java.util.Set;

/** Set helpers: setOf keeps the given values in order, without repeats. */
public final class SetUtils {
    private SetUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... values) {
        return kotlin.collections.SetsKt.setOf(values);
    }
}
