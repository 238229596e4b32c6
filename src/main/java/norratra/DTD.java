/*
 * Declares an empty final class without fields or methods.
 */
package norratra;

public final class DTD {}
