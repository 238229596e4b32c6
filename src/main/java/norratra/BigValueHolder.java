/*
 * Declares a contract for a value readable both as a BigInteger and as an int.
 */
package norratra;

import java.math.BigInteger;

public interface BigValueHolder
{
  BigInteger toBigInteger();
  int intValue();
}
