/*
 * Static forwarders with the same names as in ToastUtils; each passes its arguments on unchanged
 * and holds no toast logic.
 */
package norratra;

import android.content.Context;

/**
 * Toasts of ToastUtils.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtils.show(context, text, duration);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        ToastUtils.showText(context, text, duration);
    }

    /**
     * ToastUtils turns the id into text, taking the application context when context is null.
     */
    public static void showRes(Context context, int resId) {
        ToastUtils.showRes(context, resId);
    }
}
