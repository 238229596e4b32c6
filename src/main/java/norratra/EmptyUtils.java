/*
 * Declares no members, so it holds no state and offers no methods.
 */
package norratra;

public final class EmptyUtils {
}
