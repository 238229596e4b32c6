/*
 * A final Observer implementation over Object declaring no members of its own.
 */
package norratra;

public final class NullObserver implements Observer<Object> {
}
