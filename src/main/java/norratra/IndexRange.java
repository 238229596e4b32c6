/*
 * Represents a closed run of int indices and walks it in ascending order. Each call to iterator()
 * starts a fresh cursor at first, so a range can be iterated more than once. For example, (0, -1)
 * yields nothing and (2, 4) yields 2, 3, 4.
 */
package norratra;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The closed range of indices first..last; empty when last is below first (a collection's indices).
 */
public final class IndexRange implements Iterable<Integer> {
    private final int first;
    private final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int next = first;

            @Override
            public boolean hasNext() {
                return next <= last;
            }

            @Override
            public Integer next() {
                if (next > last) {
                    throw new NoSuchElementException();
                }
                // Returns the current index and then advances the cursor, so the first call gives
                // first itself.
                return next++;
            }
        };
    }
}
