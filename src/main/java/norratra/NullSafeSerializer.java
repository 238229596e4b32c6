/*
 * Declares a final TypeSerializer of Object that adds no members of its own.
 */
package norratra;

public final class NullSafeSerializer implements TypeSerializer<Object> {
}
