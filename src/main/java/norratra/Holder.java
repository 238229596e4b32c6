/*
 * Declares an empty final class with no fields or methods.
 */
package norratra;

public final class Holder {
}
