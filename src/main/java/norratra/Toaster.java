/*
 * One pass-through: show reaches ToastUtils.show with the short duration and its null-context
 * fallback.
 */
package norratra;

import android.content.Context;

/**
 * Toasts of ToastUtils.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }
}
