/*
 * Two static pass-throughs; both reach ToastUtils.show with the short duration, and a null context
 * falls back there.
 */
package norratra;

import android.content.Context;

/**
 * Toasts of ToastUtils.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtils.showToast(context, text);
    }
}
