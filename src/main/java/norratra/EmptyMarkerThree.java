package norratra;

/**
 * Empty final class with no state and no behavior.
 */
public final class EmptyMarkerThree {
}
