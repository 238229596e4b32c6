/*
 * Sorts the given list in place with the comparator, leaving lists of zero or one element alone.
 * The raw types let any list and comparator pair compile.
 */
package norratra;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * In-place sorting behind CollectionFacade.
 */
public final class SortOps {
    private SortOps() {
    }

    public static void sortWith(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
