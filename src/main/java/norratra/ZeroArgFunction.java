/*
 * A kotlin.Function whose invoke takes no arguments and returns an R.
 */
package norratra;

public interface ZeroArgFunction<R>
extends kotlin.Function<R> {
    public R invoke();
}
