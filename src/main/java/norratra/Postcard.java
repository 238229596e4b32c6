/*
 * Collects a route path and Bundle extras through chained with-calls, then hands itself to
 * ServiceManager.navigation. The Bundle is created with the card and filled in place, so extras
 * build up across calls and a repeated key keeps the last value.
 */
package norratra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * One route request of ServiceManager: the path and the extras an activity is started with.
 */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    /**
     * A null context makes ServiceManager start activities from the app context in a new task.
     */
    public Object navigation() {
        return navigation(null);
    }

    /**
     * A request code of -1 makes the start a plain one, never for a result.
     */
    public Object navigation(Context context) {
        return ServiceManager.getInstance().navigation(context, this, -1);
    }

    public void navigation(Activity activity, int requestCode) {
        ServiceManager.getInstance().navigation(activity, this, requestCode);
    }
}
