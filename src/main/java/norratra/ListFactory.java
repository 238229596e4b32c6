/*
 * Wraps JDK list factories under the names the facade uses.
 */
package norratra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List builders behind CollectionFacade.
 */
public final class ListFactory {
    private ListFactory() {
    }

    /**
     * Returns a read-only view. Changes made later to list still show through it.
     */
    public static List unmodifiableList(List list) {
        return Collections.unmodifiableList(list);
    }

    public static List createList(int capacity) {
        return new ArrayList(capacity);
    }

    /**
     * The result is fixed at size one and cannot be changed.
     */
    public static List listOfItem(Object obj) {
        return Collections.singletonList(obj);
    }
}
