/*
 * Static helpers over raw collections and Kotlin Function1 predicates; each works on its argument
 * directly and returns the collection's own result or the predicate outcome.
 */
package norratra;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/**
 * Collection mutators and predicates behind CollectionFacade.
 */
public final class MutableCollectionOps {
    private MutableCollectionOps() {
    }

    /**
     * IterableOps first turns the iterable into a list; Collection.removeAll then returns true
     * only if the collection changed.
     */
    public static boolean removeAllItems(Collection collection, Iterable iterable) {
        return collection.removeAll(IterableOps.toList(iterable));
    }

    public static boolean allMatch(Iterable iterable, Function1 predicate) {
        for (Object item : iterable) {
            // The result is cast to Boolean, so a predicate returning null throws; an empty
            // iterable gives true.
            if (!((Boolean) predicate.invoke(item))) {
                return false;
            }
        }
        return true;
    }

    public static Object removeLastItem(List list) {
        // Fails with a clear message instead of remove(-1); e.g. [a, b] returns b and leaves [a].
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.remove(list.size() - 1);
    }

    public static boolean anyMatch(Iterable iterable, Function1 predicate) {
        for (Object item : iterable) {
            // Stops at the first match; an empty iterable gives false.
            if ((Boolean) predicate.invoke(item)) {
                return true;
            }
        }
        return false;
    }
}
