/*
 * Drives the app from its launcher the way a device would, and records what each screen shows.
 * start finds the launcher activity through the package manager, builds it with Robolectric and
 * drains the main looper. It then passes the activity and the latest dialog to show, which prints
 * the visible texts and hands the decor views to save to write a PNG. If a privacy dialog is up,
 * its agree button is clicked and the next started intent is built into a second screen in the
 * same way. idle runs after each setup or click so that posted work lands before views are read.
 */
package com.qihoo.audio.transformer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import norratra.PrivacyDialogIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: launches the launcher activity of the manifest as Android would, prints what
 * the first screen shows and saves a screenshot under target/screens; then agrees to the privacy
 * dialog as a user would and prints and saves the main screen it reaches. Run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The query is limited to this app's package, so only its own launcher entry can match;
        // get(0) takes the first match and throws if the manifest declares none.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the class explicitly makes the intent handed to buildActivity point at exactly
        // the resolved launcher activity, as a real launch intent would.
        launch.setClassName(app, info.activityInfo.name);
        System.out.println("== application: " + app.getClass().getName());
        System.out.println("== launcher activity: " + info.activityInfo.name);

        // The class name comes from the manifest at run time, so the cast cannot be checked here;
        // a class that is not an activity would only fail once buildActivity uses it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup takes the activity through create, start and resume and makes its window visible,
        // so the decor view is laid out with a size before it is printed and drawn.
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        // Holds the most recently shown dialog, or null if none was shown; both the tap step and
        // show check it for null and for isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("1-start", first, dialog);

        if (dialog != null && dialog.isShowing()) {
            // The button is looked up by its id inside the dialog's own window; if the layout
            // lacks that id the lookup gives null and performClick throws.
            View agree = dialog.findViewById(PrivacyDialogIds.agreeButton);
            System.out.println("== tapping \"" + label(agree) + "\" on the privacy dialog");
            agree.performClick();
            idle();
        }
        // The shadow hands out started intents one at a time and removes each one it returns; null
        // here means agreeing started no activity.
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null) {
            System.out.println("== no further screen was started");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        idle();
        // A dialog is overlaid on the main screen only if it is a new one: comparing against the
        // privacy dialog stops the one just dismissed from being drawn again.
        Dialog latest = ShadowDialog.getLatestDialog();
        show("2-main", main, latest != dialog && latest != null && latest.isShowing() ? latest : null);
    }

    /**
     * Drains the main looper five times in a row, so work queued while an earlier pass ran gets
     * further chances to finish before views are read.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The screen name labels the printed heading and also names the PNG file, so the console
     * output and target/screens line up.
     */
    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        System.out.println("== screen " + name + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        View top = null;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top: " + dialog.getClass().getName());
            top = dialog.getWindow().getDecorView();
            printTexts(top, "  ");
        }
        save(name, root, top);
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with its whole subtree, and
     * blank texts are dropped. Newlines become spaces so each text fits on one output line, and
     * every line gets the same unchanged indent.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * Returns an empty string for anything that is not a TextView, null included, since instanceof
     * is false for null, so the printed message still forms.
     */
    private static String label(View view) {
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }

    /**
     * Draws the activity window, then the dialog centred over a dimmed layer, into one ARGB bitmap
     * and writes it as PNG. Any Throwable, such as native graphics being unavailable, becomes a
     * printed note, so the run continues without a screenshot.
     */
    private static void save(String name, View root, View top) {
        File file = new File("target/screens/" + name + ".png");
        try {
            // Clamping to at least 1 keeps createBitmap from rejecting a zero size: a window that
            // was never laid out yields a 1x1 image.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (top != null && top.getWidth() > 0) {
                // Black at alpha 100 out of 255 darkens the screen underneath by about 39 percent,
                // as behind a modal dialog.
                canvas.drawColor(Color.argb(100, 0, 0, 0));
                // Centres the dialog: with a 1080x1920 window and a 900x600 dialog, the canvas
                // moves by (90, 660) before the dialog is drawn.
                canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            // The folder is relative to the working directory and is created on demand; the
            // quality value 100 has no effect on PNG, which is lossless.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("== this machine cannot draw natively (" + e + "); no screenshot");
        }
    }
}
