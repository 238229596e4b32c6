package norratra;

import android.content.Context;

/**
 * Base of every service the router hands out. The router calls init once, right after it creates
 * the service; implementations name this hook init, y or setContext, so each default hands on to
 * the next and the one a service overrides is the one that runs.
 */
public interface IBaseService {
    default void init(Context context) {
        y(context);
    }

    default void y(Context context) {
        setContext(context);
    }

    default void setContext(Context context) {
    }
}
