/*
 * Kotlin Function type that takes three arguments and returns R through invoke.
 */
package norratra;

public interface TriFunction<P1, P2, P3, R> extends kotlin.Function<R> {
  public R invoke(P1 p1, P2 p2, P3 p3);
}
