package norratra;

/**
 * A declaration container backed by one Java class (ClassReference).
 */
public interface ClassContainer {
    Class<?> getJClass();
}
