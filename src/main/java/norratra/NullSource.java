/*
 * A final Source implementation over Object declaring no members of its own.
 */
package norratra;

public final class NullSource implements Source<Object> {
}
