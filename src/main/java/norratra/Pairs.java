package norratra;

import kotlin.Pair;

/**
 * Kotlin's pair builder (kotlin.TuplesKt.to) under the name the code uses.
 */
public final class Pairs {
    private Pairs() {
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }
}
