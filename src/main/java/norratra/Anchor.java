/*
 * An empty final class with no fields, methods or constructors.
 */
package norratra;

public final class Anchor {}
