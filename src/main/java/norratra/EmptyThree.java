/*
 * Declares a final class with no members beyond the implicit default constructor.
 */
package norratra;

public final class EmptyThree
{

}
