/*
 * Generic final implementation of Key that declares no members of its own.
 */
package norratra;

public final  class ObjectKey <T> implements Key {
}
