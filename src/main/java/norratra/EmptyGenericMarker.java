package norratra;

/**
 * Final generic type with no members of its own, implementing Key.
 */
public final class EmptyGenericMarker<T> implements Key {
}
