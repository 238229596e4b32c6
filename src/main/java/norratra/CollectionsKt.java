package norratra;

import java.util.List;

/**
 * Kotlin's collection builders (kotlin.collections.CollectionsKt) by their real names.
 */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> List<T> listOf(T... elements) {
        return (List<T>) CollectionFacade.listOfVarargs((Object[]) elements);
    }
}
