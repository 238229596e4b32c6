/*
 * Declares an empty generic final class that implements Key.
 */
package norratra;

public final class GenericHolder<T> implements Key {
}
