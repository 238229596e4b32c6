/*
 * Declares an Option of Object with no members of its own.
 */
package norratra;

public final class EmptyFlowCollector implements Option<Object> {
}
