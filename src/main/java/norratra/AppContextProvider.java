package norratra;

import android.content.Context;

/**
 * Holds the Application for code that has no Context at hand. AppBase.onCreate sets
 * {@link #context}; every getter returns it.
 */
public final class AppContextProvider {
    /** The Application, set once by AppBase.onCreate. */
    public static Context context;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Context getHostAppContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context a() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
