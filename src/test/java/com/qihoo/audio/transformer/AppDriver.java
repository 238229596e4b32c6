package com.qihoo.audio.transformer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.elraro.database.AudioDatabase;
import com.galdeto.audiorecord.record.AudioRecorderManager;
import com.qihoo.audio.transformer.player.AudioPlayCenter;

import com.qihoo360.crazyidiom.common.interfaces.IVipService;
import com.usercenter.UserAccountManager;

import norratra.ARouter;
import norratra.ClickUtils;
import norratra.PrefStore;
import norratra.PrivacyDialogIds;
import norratra.VipBillingServer;
import norratra.VipManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app the way a user does: start from the manifest's launcher, agree to the privacy
 * dialog, follow the screens each tap starts, wait for background work; makes media files with the
 * machine's ffmpeg and espeak-ng.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the launcher activity of the manifest and returns it (the privacy dialog may be on top). */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    /** Starts from the launcher, agrees to the privacy dialog and returns the main screen. */
    public static MainActivity launchMain() {
        Activity host = launch();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(PrivacyDialogIds.agreeButton));
        }
        return (MainActivity) next(host);
    }

    /** Marks the privacy dialog as already agreed, as a second start finds it. */
    public static void agreedBefore() {
        PrefStore.put("s_p_k_is_agreed_privacy", Boolean.TRUE);
        PrefStore.put("s_p_k_is_first_check_privacy_dialog_show", Boolean.FALSE);
    }

    /**
     * Drops what a new process would not have: the app's singletons that outlive a test, as all tests run in one
     * process (the record database of an earlier test, the recorder and its listeners, the player, the time of the last
     * tap, the file provider's roots in an earlier test's folders, the membership state).
     */
    public static void newProcess() {
        ((Map<?, ?>) getStatic(androidx.core.content.FileProvider.class, "sCache")).clear();
        AudioDatabase db = (AudioDatabase) setStatic(AudioDatabase.class, "instance", null);
        if (db != null) {
            db.close();
        }
        setStatic(AudioRecorderManager.class, "instance", null);
        AudioPlayCenter.setPlayer(null);
        setStatic(ClickUtils.class, "lastClickTime", 0L);
        // membership as a new process knows it: not a member, no receivers (they were registered with an earlier
        // test's application)
        VipManager.INSTANCE.getVipLiveData().setValue(false);
        VipManager.INSTANCE.setVipFlag(false);
        VipManager.INSTANCE.setVipLevel(0);
        setStatic(VipManager.class, "connectivityReceiver", null);
        setStatic(VipManager.class, "dateChangedReceiver", null);
        setStatic(VipManager.class, "pendingAction", null);
    }

    private static Object getStatic(Class<?> cls, String name) {
        try {
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object setStatic(Class<?> cls, String name, Object value) {
        try {
            Object old = getStatic(cls, name);
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Test code only: makes the user a lifetime member the way the app learns of a purchase (the pay flow's visitor
     * identity, an order of the lifetime plan, a payment the billing stand-in lets through, the membership state
     * fetched again). Undo with {@link #notMember()}.
     */
    public static void member() {
        VipBillingServer.setPaidForTest(true);
        UserAccountManager.INSTANCE.loginByVisitor();
        try {
            VipBillingServer.INSTANCE.createPreOrder(3, 2, 2, null, "https://pay.invalid/return").execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        VipBillingServer.completePayment();
        IVipService vip = (IVipService) ARouter.getInstance().build("/vip/VipServiceImpl").navigation();
        vip.refreshVip();
        if (!waitFor(vip::isVip, 5)) {
            throw new AssertionError("membership did not arrive");
        }
    }

    /** Ends the membership {@link #member()} made (billing back to unpaid, the state fetched again). */
    public static void notMember() {
        VipBillingServer.setPaidForTest(false);
        IVipService vip = (IVipService) ARouter.getInstance().build("/vip/VipServiceImpl").navigation();
        vip.refreshVip();
        waitFor(() -> !vip.isVip(), 5);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} (or the application) started last, brought up. */
    public static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        return start(intent);
    }

    /** The intent {@code from} started last, or else the one the application started (router starts). */
    public static Intent nextIntent(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    public static void click(View view) {
        if (view == null) {
            throw new AssertionError("no view to click");
        }
        view.performClick();
        idle();
    }

    /**
     * Runs the services the app started or stopped since the last call, as Android would: a service is created on its
     * first start, gets each start command, and is destroyed when stopped (by stopService or stopSelf).
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = SERVICES.get(name);
            if (service == null || service.get().getApplication() != app) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.app.Service> cls =
                            (Class<? extends android.app.Service>) Class.forName(name);
                    service = Robolectric.buildService(cls, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
            idle();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                SERVICES.remove(name);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        idle();
    }

    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    /** The shown TextView at or under {@code root} whose text is {@code text}, or null. */
    public static android.widget.TextView findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.isShown()) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a shown text: the nearest view at or above it that takes taps gets the click. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background work run, pumping the main looper, until {@code done} holds or the time is up. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long seconds) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** A sine tone of the given length, made by ffmpeg (format from the file's extension). */
    public static File tone(File file, double seconds) {
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:sample_rate=16000:duration=" + seconds, file.getPath());
        return file;
    }

    /** Speech of the text, made by espeak-ng (a WAV; other formats converted by ffmpeg). */
    public static File speech(File file, String text) {
        if (file.getName().endsWith(".wav")) {
            run("espeak-ng", "-w", file.getPath(), text);
        } else {
            File wav = new File(file.getParentFile(), file.getName() + ".src.wav");
            run("espeak-ng", "-w", wav.getPath(), text);
            run("ffmpeg", "-y", "-loglevel", "error", "-i", wav.getPath(), file.getPath());
            wav.delete();
        }
        return file;
    }

    /** Duration in seconds, read by ffprobe. */
    public static double duration(File file) {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath());
        return Double.parseDouble(out.trim());
    }

    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(new ArrayList<>(Arrays.asList(command)))
                    .redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new AssertionError(String.join(" ", command) + " failed: " + out);
            }
            return out;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Every started activity's class name, in order, that {@code from} or the application started. */
    public static List<String> startedNames(Activity from) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = nextIntent(from)) != null) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }
}
