/*
 * Provides helpers that build fresh lists, sets and sequences from any Iterable, keeping iteration
 * order. Most helpers first copy the input through toList or toSet and then work on that copy. Set
 * results are LinkedHashSets, so they list items in the order they were first seen.
 */
package norratra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Read-only operations on iterables and lists, the base of CollectionFacade. Results are new
 * lists and sets; the inputs are not changed.
 */
public class IterableOps {

    public static ItemSequence asSequence(final Iterable iterable) {
        // The lambda calls iterator() again on every pass, so each pass over the sequence sees the
        // iterable's contents at that time.
        return iterable::iterator;
    }

    public static boolean containsItem(Iterable iterable, Object obj) {
        if (iterable instanceof Collection) {
            // A Collection answers through its own contains, which can be a hashed lookup. Any
            // other iterable is scanned in order with a null-safe equality test.
            return ((Collection) iterable).contains(obj);
        }
        for (Object item : iterable) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(item, obj)) {
                return true;
            }
        }
        return false;
    }

    public static Object lastItem(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /**
     * The item at index i, or null when i is outside the list.
     */
    public static Object itemAt(List list, int i) {
        // Both bounds are checked, so with size 3 both i = 3 and i = -1 give null. A stored null
        // also gives null.
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public static Set intersectWith(Iterable iterable, Iterable iterable2) {
        // Keeps the order of the first iterable. For example, [3, 1, 2, 1] against [1, 3] gives
        // {3, 1}.
        Set set = toSet(iterable);
        set.retainAll(toList(iterable2));
        return set;
    }

    /**
     * Kotlin's joinTo with default arguments: each set bit of mask replaces its argument with the
     * default (2 separator ", ", 4 prefix "", 8 postfix "", 16 limit -1, 32 truncated "...",
     * 64 transform none). The last argument is unused.
     */
    public static Appendable joinTo(Iterable iterable, Appendable appendable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object unused) {
        // For example, mask 18 (2 | 16) uses ", " and limit -1, and the caller's other arguments
        // are kept.
        return CollectionsKt.joinTo(iterable, appendable,
                (mask & 2) != 0 ? ", " : separator,
                (mask & 4) != 0 ? "" : prefix,
                (mask & 8) != 0 ? "" : postfix,
                (mask & 16) != 0 ? -1 : limit,
                (mask & 32) != 0 ? "..." : truncated,
                (mask & 64) != 0 ? null : transform);
    }

    /**
     * Kotlin's joinToString with default arguments: each set bit of mask replaces its argument
     * with the default (1 separator ", ", 2 prefix "", 4 postfix "", 8 limit -1,
     * 16 truncated "...", 32 transform none). The last argument is unused.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object unused) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static Object firstItem(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object singleItem(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        if (list.size() > 1) {
            throw new IllegalArgumentException("List has more than one element.");
        }
        return list.get(0);
    }

    /**
     * The smallest item, or null for an empty iterable.
     */
    public static Comparable minItem(Iterable iterable) {
        Comparable min = null;
        for (Object item : iterable) {
            // The first item is taken unconditionally. A later item replaces it only when strictly
            // smaller, so ties keep the earliest one: [2, 1, 1] yields the 1 at index 1.
            if (min == null || min.compareTo(item) > 0) {
                min = (Comparable) item;
            }
        }
        return min;
    }

    /**
     * The largest item, or null for an empty iterable.
     */
    public static Comparable maxItem(Iterable iterable) {
        Comparable max = null;
        for (Object item : iterable) {
            // Replaces only on a strictly larger item, so among equal maxima the earliest wins.
            if (max == null || max.compareTo(item) < 0) {
                max = (Comparable) item;
            }
        }
        return max;
    }

    /**
     * A copy without the first occurrence of obj.
     */
    public static List minusItem(Iterable iterable, Object obj) {
        List result = toMutableList(toList(iterable));
        // obj is typed Object, so this resolves to remove(Object) and not remove(int index), even
        // when obj is an Integer. Only the first equal item goes.
        result.remove(obj);
        return result;
    }

    public static List plusAll(Collection collection, Iterable iterable) {
        // Items of collection come first, followed by those of iterable in its iteration order.
        List result = new ArrayList(collection);
        for (Object item : iterable) {
            result.add(item);
        }
        return result;
    }

    public static List plusItem(Collection collection, Object obj) {
        // Sized for the collection plus the one extra item, so the list never has to grow.
        List result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(obj);
        return result;
    }

    public static List toList(Iterable iterable) {
        // Presized when the size is known; otherwise the list grows as items are added.
        List result = iterable instanceof Collection ? new ArrayList(((Collection) iterable).size()) : new ArrayList();
        for (Object item : iterable) {
            result.add(item);
        }
        return result;
    }

    public static Object randomItem(Iterable iterable) {
        List list = toList(iterable);
        if (list.isEmpty()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        // Chooses a uniformly random index in 0..size-1 on the calling thread's generator.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        List result = toList(iterable);
        // The sort runs on the fresh copy from toList, and that same list is returned.
        SortOps.sortWith(result, comparator);
        return result;
    }

    public static Set unionWith(Iterable iterable, Iterable iterable2) {
        Set set = toSet(iterable);
        // Items already in the set keep their position; new ones are appended in iterable2's
        // order.
        for (Object item : iterable2) {
            set.add(item);
        }
        return set;
    }

    public static List takeItems(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        List result = new ArrayList();
        Iterator iterator = iterable.iterator();
        // The size is tested before hasNext, so once n items are taken the iterator is not
        // advanced further. With n = 0, no item is read.
        while (result.size() < n && iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    public static int[] toIntArray(Collection collection) {
        int[] result = new int[collection.size()];
        int i = 0;
        for (Object item : collection) {
            // Every item must be a Number, and intValue truncates, so 2.9 becomes 2.
            result[i++] = ((Number) item).intValue();
        }
        return result;
    }

    public static List reversedList(Iterable iterable) {
        List result = toList(iterable);
        Collections.reverse(result);
        return result;
    }

    public static List toMutableList(Collection collection) {
        return new ArrayList(collection);
    }

    public static Set toSet(Iterable iterable) {
        // Duplicates are dropped, and each item stays at the position where it was first seen.
        Set set = new LinkedHashSet();
        for (Object item : iterable) {
            set.add(item);
        }
        return set;
    }

    /**
     * Pairs items at the same position; the shorter input decides the length.
     */
    public static List zipWith(Iterable iterable, Iterable iterable2) {
        List result = new ArrayList();
        Iterator first = iterable.iterator();
        Iterator second = iterable2.iterator();
        // Stops as soon as either side runs out. For example, [a, b, c] with [1, 2] gives (a,1)
        // and (b,2), and c is never read.
        while (first.hasNext() && second.hasNext()) {
            result.add(new Pair(first.next(), second.next()));
        }
        return result;
    }
}
