/*
 * Every overload ends in show(context, text, duration), which picks the context on the calling
 * thread and posts Toast.makeText through ThreadUtils.runOnUiThread; overloads without a duration
 * use Toast.LENGTH_SHORT, and the resource overloads turn the id into text first.
 */
package norratra;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts on the main thread. A null context falls back to the Application of
 * AppContextProvider.
 */
public final class ToastUtils {
    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        // The context is chosen before posting, so the lambda captures one fixed, effectively
        // final value.
        final Context ctx = context != null ? context : AppContextProvider.getContext();
        ThreadUtils.runOnUiThread(() -> Toast.makeText(ctx, text, duration).show());
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showHintToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, int resId) {
        // The fallback is needed here as well because getText runs on the calling thread, before
        // show is reached; an unknown id throws here, not on the UI thread.
        Context ctx = context != null ? context : AppContextProvider.getContext();
        show(ctx, ctx.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showRes(context, resId);
    }
}
