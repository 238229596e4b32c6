package norratra;

/**
 * The domain parameters of a BigIntegerKeyParams key.
 */
public interface DomainParameters extends Settings {
}
