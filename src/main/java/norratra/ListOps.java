package norratra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List creation and index helpers behind CollectionFacade.
 */
public final class ListOps {
    private ListOps() {
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    public static IndexRange indicesOf(Collection collection) {
        return new IndexRange(0, collection.size() - 1);
    }

    public static int lastIndexOf(List list) {
        return list.size() - 1;
    }

    /**
     * A fixed-size list view of the array itself, or the empty list for no elements.
     */
    public static List listOfVarargs(Object... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : emptyList();
    }

    public static List arrayListOf(Object... elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    public static List listOfNonNull(Object... elements) {
        return filterNotNullItems(Arrays.asList(elements));
    }

    public static List filterNotNullItems(List list) {
        List result = new ArrayList();
        for (Object item : list) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * ListOps keeps no list of its own, so there is nothing to reset.
     */
    public static void resetList() {
    }

    /**
     * ListOps keeps no list of its own, so there is nothing to clear.
     */
    public static void clearList() {
    }
}
