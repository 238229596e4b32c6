package norratra;

import java.util.Collection;
import java.util.List;

/**
 * Size helpers behind CollectionFacade.
 */
public final class IterableSizeOps {
    private IterableSizeOps() {
    }

    /**
     * The size of a collection, or defaultSize for an iterable of unknown size (used as the
     * starting capacity of a list built from it).
     */
    public static int indexOfFirstItem(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    public static List reverseOrderOf(Iterable iterable) {
        return IterableOps.reversedList(iterable);
    }
}
