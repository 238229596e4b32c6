package norratra;

/**
 * What DelegatingWrapper is and holds; it declares no members.
 */
public interface Delegate {
}
