/*
 * Reports a count together with an int array of indices.
 */
package norratra;

public interface IndexSource {

    int getCount();

    int[] getIndices();
}
