package norratra;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface NamespaceResolver {
    /**
     * Convert the given namespace prefix to a URI.
     * @param prefix namespace prefix
     * @return corresponding namespace URI
     */
    public String translateNamespacePrefixToUri(String prefix);
}
