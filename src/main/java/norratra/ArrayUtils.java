/*
 * Wraps Arrays.asList, returning a fixed-size list view backed by the given array.
 */
package norratra;

import java.util.Arrays;
import java.util.List;

class ArrayUtils {
    static <T> List<T> asList(T[] arr) {
        return Arrays.asList(arr);
    }
}
