/*
 * Implements Option for Long values and declares no members of its own.
 */
package norratra;

public final  class LongKey implements Option<Long> {
}
