/*
 * Forwards every getter to AppContextProvider, so each returns null until AppBase.onCreate has set
 * the context, and getString throws before then.
 */
package norratra;

import android.content.Context;

/**
 * The Application held by AppContextProvider.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return AppContextProvider.getContext();
    }

    public static Context getContext() {
        return AppContextProvider.getContext();
    }

    public static Context getApplicationContext() {
        return AppContextProvider.getContext();
    }

    public static String getString(int resId) {
        return AppContextProvider.getString(resId);
    }
}
