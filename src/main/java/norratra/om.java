package norratra;

import java.util.List;

/**
 * Kotlin's collection helpers (kotlin.collections.CollectionsKt) under their short names:
 * E = getOrNull.
 */
public final class om {
    private om() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T E(List<? extends T> list, int index) {
        return (T) CollectionFacade.itemAt(list, index);
    }
}
