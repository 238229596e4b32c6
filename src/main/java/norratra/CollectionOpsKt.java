/*
 * Decides whether an iterable is returned as a Collection as it is or is first copied into a set
 * or a list. The choice depends on ConversionFlags.preferSets and on the sizes of both arguments.
 */
package norratra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class CollectionOpsKt {
    private static final <T> boolean shouldCopy(Collection<? extends T> collection) {
        return ConversionFlags.preferSets && collection.size() > 2 && collection instanceof ArrayList;
    }

    public static final <T> Collection<T> plusCollections(Iterable<? extends T> iterable, Iterable<? extends T> source) {
        RuntimeChecks.checkParameterNotNull(iterable, "<this>");
        RuntimeChecks.checkParameterNotNull(source, "source");
        Collection collection;
        if (iterable instanceof Set) {
            collection = (Collection)iterable;
        } else if (iterable instanceof Collection) {
            // source matters only through its size: with fewer than two elements, the receiver
            // comes back uncopied. For example, with preferSets on, an ArrayList of 3 beside a
            // source list of 5 is copied to a set, but beside a source of 1 it is not.
            if (source instanceof Collection && ((Collection)source).size() < 2) {
                collection = (Collection)iterable;
            } else if (CollectionOpsKt.shouldCopy((Collection)iterable)) {
                collection = CollectionConversions.copyToSet(iterable);
            } else {
                collection = (Collection)iterable;
            }
        } else {
            collection = ConversionFlags.preferSets ? CollectionConversions.copyToSet(iterable) : ListConversions.copyToList(iterable);
        }
        return collection;
    }
}
