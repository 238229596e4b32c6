/*
 * Gives Java callers the coroutine dispatchers as static methods; Dispatchers.IO and
 * Dispatchers.Main are Kotlin properties, read from Java as getIO and getMain.
 */
package norratra;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * kotlinx.coroutines.Dispatchers: background = IO, foreground = Main.
 */
public final class AppDispatchers {
    private AppDispatchers() {
    }

    public static CoroutineDispatcher background() {
        return Dispatchers.getIO();
    }

    public static MainCoroutineDispatcher foreground() {
        return Dispatchers.getMain();
    }
}
