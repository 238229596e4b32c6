package norratra;

/**
 * Marker type of the extra null argument that Kotlin-style default-argument constructors take
 * (kotlin.jvm.internal.DefaultConstructorMarker); it is never instantiated.
 */
public final class ev {
    private ev() {
    }
}
