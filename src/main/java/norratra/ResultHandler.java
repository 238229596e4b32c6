package norratra;

/**
 * Marker interface without members; the empty classes that implement it add none either.
 */
public interface ResultHandler<T> {
}
