/*
 * Declares a final ResultHandler over Object that adds no members of its own.
 */
package norratra;

public final class NoopResult implements ResultHandler<Object> {
}
