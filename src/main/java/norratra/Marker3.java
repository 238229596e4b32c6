/*
 * Declares an empty interface, usable as a type marker.
 */
package norratra;

public interface Marker3 {
}
