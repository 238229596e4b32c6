/*
 * Final class implementing Option<Object> and declaring nothing of its own.
 */
package norratra;

public final class NoOpAdapterOne implements Option<Object> {
}
