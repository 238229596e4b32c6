/*
 * Exposes a flat set of static collection helpers. Each one passes its arguments unchanged to one
 * static method of IterableOps, ListFactory, ListOps, IterableSizeOps, SortOps or
 * MutableCollectionOps and returns that method's result as is. The class holds no state, so the
 * helpers can be called in any order. The class extends IterableOps, but every forwarding call
 * names IterableOps explicitly. That makes each call go to IterableOps rather than back into the
 * same-named method here, which an unqualified call would do, recursing.
 */
package norratra;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class CollectionFacade extends IterableOps
{
    public static ItemSequence asSequence(Iterable iterable) {
        return IterableOps.asSequence(iterable);
    }

    public static boolean containsItem(Iterable iterable, Object obj) {
        return IterableOps.containsItem(iterable, obj);
    }

    /**
     * The list accessors here and below pass the list itself, so empty-list and out-of-range
     * behaviour is whatever IterableOps gives.
     */
    public static Object lastItem(List list) {
        return IterableOps.lastItem(list);
    }

    public static Object itemAt(List list, int i) {
        return IterableOps.itemAt(list, i);
    }

    public static Set intersectWith(Iterable iterable, Iterable iterable2) {
        return IterableOps.intersectWith(iterable, iterable2);
    }

    /**
     * All ten arguments, including the trailing int and Object, go through in the same order.
     * Callers must therefore follow IterableOps.joinTo's parameter order exactly, and the
     * Appendable returned is the one that method returns.
     */
    public static Appendable joinTo(Iterable iterable, Appendable appendable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 oneArgFunction, int i2, Object obj) {
        return IterableOps.joinTo(iterable, appendable, charSequence, charSequence2, charSequence3, i, charSequence4, oneArgFunction, i2, obj);
    }

    /**
     * Mirrors joinTo without the Appendable argument; the nine arguments keep their order and the
     * String comes back unchanged.
     */
    public static String joinToString(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 oneArgFunction, int i2, Object obj) {
        return IterableOps.joinToString(iterable, charSequence, charSequence2, charSequence3, i, charSequence4, oneArgFunction, i2, obj);
    }

    public static Object firstItem(List list) {
        return IterableOps.firstItem(list);
    }

    public static Object singleItem(List list) {
        return IterableOps.singleItem(list);
    }

    public static Comparable minItem(Iterable iterable) {
        return IterableOps.minItem(iterable);
    }

    public static Comparable maxItem(Iterable iterable) {
        return IterableOps.maxItem(iterable);
    }

    public static List minusItem(Iterable iterable, Object obj) {
        return IterableOps.minusItem(iterable, obj);
    }

    public static List plusAll(Collection collection, Iterable iterable) {
        return IterableOps.plusAll(collection, iterable);
    }

    public static List plusItem(Collection collection, Object obj) {
        return IterableOps.plusItem(collection, obj);
    }

    public static List toList(Iterable iterable) {
        return IterableOps.toList(iterable);
    }

    public static Object randomItem(Iterable iterable) {
        return IterableOps.randomItem(iterable);
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return IterableOps.sortedWith(iterable, comparator);
    }

    public static Set unionWith(Iterable iterable, Iterable iterable2) {
        return IterableOps.unionWith(iterable, iterable2);
    }

    public static List takeItems(Iterable iterable, int i) {
        return IterableOps.takeItems(iterable, i);
    }

    /**
     * This helper goes to ListFactory rather than IterableOps, as do createList and listOfItem
     * below.
     */
    public static List unmodifiableList(List list) {
        return ListFactory.unmodifiableList(list);
    }

    /**
     * Converts through IterableOps; how it handles null or non-Integer elements depends on that
     * method alone.
     */
    public static int[] toIntArray(Collection collection) {
        return IterableOps.toIntArray(collection);
    }

    public static List reversedList(Iterable iterable) {
        return IterableOps.reversedList(iterable);
    }

    public static List createList(int i) {
        return ListFactory.createList(i);
    }

    public static List listOfItem(Object obj) {
        return ListFactory.listOfItem(obj);
    }

    public static List toMutableList(Collection collection) {
        return IterableOps.toMutableList(collection);
    }

    /**
     * From here on, most list helpers route to ListOps instead of IterableOps.
     */
    public static List emptyList() {
        return ListOps.emptyList();
    }

    public static Set toSet(Iterable iterable) {
        return IterableOps.toSet(iterable);
    }

    public static IndexRange indicesOf(Collection collection) {
        return ListOps.indicesOf(collection);
    }

    public static List zipWith(Iterable iterable, Iterable iterable2) {
        return IterableOps.zipWith(iterable, iterable2);
    }

    public static int lastIndexOf(List list) {
        return ListOps.lastIndexOf(list);
    }

    /**
     * The varargs array is handed on as a single array argument, not spread again, so ListOps
     * receives exactly what the caller passed.
     */
    public static List listOfVarargs(Object... elements) {
        return ListOps.listOfVarargs(elements);
    }

    public static List arrayListOf(Object... elements) {
        return ListOps.arrayListOf(elements);
    }

    public static List listOfNonNull(Object... elements) {
        return ListOps.listOfNonNull(elements);
    }

    public static List filterNotNullItems(List list) {
        return ListOps.filterNotNullItems(list);
    }

    /**
     * Takes no arguments and returns nothing, so any effect lies entirely in ListOps; the same
     * holds for clearList.
     */
    public static void resetList() {
        ListOps.resetList();
    }

    public static void clearList() {
        ListOps.clearList();
    }

    /**
     * Routed to IterableSizeOps, and the int argument passes through untouched.
     */
    public static int indexOfFirstItem(Iterable iterable, int i) {
        return IterableSizeOps.indexOfFirstItem(iterable, i);
    }

    public static List reverseOrderOf(Iterable iterable) {
        return IterableSizeOps.reverseOrderOf(iterable);
    }

    /**
     * Sorting goes to SortOps and returns nothing, so any change is made to the list passed in.
     */
    public static void sortWith(List list, Comparator comparator) {
        SortOps.sortWith(list, comparator);
    }

    /**
     * Removal and predicate helpers route to MutableCollectionOps, and each boolean result is
     * returned unchanged.
     */
    public static boolean removeAllItems(Collection collection, Iterable iterable) {
        return MutableCollectionOps.removeAllItems(collection, iterable);
    }

    public static boolean allMatch(Iterable iterable, Function1 oneArgFunction) {
        return MutableCollectionOps.allMatch(iterable, oneArgFunction);
    }

    public static Object removeLastItem(List list) {
        return MutableCollectionOps.removeLastItem(list);
    }

    public static boolean anyMatch(Iterable iterable, Function1 oneArgFunction) {
        return MutableCollectionOps.anyMatch(iterable, oneArgFunction);
    }
}
