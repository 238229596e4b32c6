package norratra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * One route request of ServiceManager: the path and the extras an activity is started with. The
 * one-letter members are the short names some callers use (B = navigation, R/O/P = withString/
 * withInt/withLong, E = navigation for a result).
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

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return ServiceManager.getInstance().navigation(context, this, -1);
    }

    public void navigation(Activity activity, int requestCode) {
        ServiceManager.getInstance().navigation(activity, this, requestCode);
    }

    public Object B() {
        return navigation();
    }

    public Postcard R(String key, String value) {
        return withString(key, value);
    }

    public Postcard O(String key, int value) {
        return withInt(key, value);
    }

    public Postcard P(String key, long value) {
        return withLong(key, value);
    }

    public void E(Activity activity, int requestCode) {
        navigation(activity, requestCode);
    }
}
