/*
 * An empty interface: implementing it adds no methods, only the type itself.
 */
package norratra;

public interface MarkerInterface {
}
