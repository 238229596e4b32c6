/*
 * A TypedFunction whose invoke takes no arguments and returns an R.
 */
package norratra;

public interface ZeroArgFunction<R>
extends TypedFunction<R> {
    public R invoke();
}
