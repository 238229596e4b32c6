/*
 * Empty interface declaring no methods, usable purely as a type tag.
 */
package norratra;

public interface Marker {
}
