package com.qihoo.audio.transformer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;



import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import com.usercenter.UserAccountManager;

import norratra.PrefStore;
import norratra.PrivacyDialogIds;
import norratra.VipBillingServer;
import norratra.VipManager;
import norratra.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    /**
     * As a new process finds the app: saved preferences and files stay, what the process held only in memory
     * (the user, the membership state, the router's services) is dropped, and the application starts again.
     */
    public static void newProcess() {
        try {
            norratra.UserManager.INSTANCE.setUser(null, false);
            java.lang.reflect.Field data = androidx.lifecycle.LiveData.class.getDeclaredField("mData");
            java.lang.reflect.Field unset = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
            data.setAccessible(true);
            unset.setAccessible(true);
            data.set(VipManager.INSTANCE.getVipLiveData(), unset.get(null));
            java.lang.reflect.Field version = androidx.lifecycle.LiveData.class.getDeclaredField("mVersion");
            version.setAccessible(true);
            version.setInt(VipManager.INSTANCE.getVipLiveData(), -1);
            java.lang.reflect.Field services = norratra.ServiceManager.class.getDeclaredField("services");
            services.setAccessible(true);
            ((Map<?, ?>) services.get(norratra.ServiceManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Marks the privacy dialog as already agreed, as a second start finds it. */
    public static void agreedBefore() {
        PrefStore.put("s_p_k_is_agreed_privacy", Boolean.TRUE);
        PrefStore.put("s_p_k_is_first_check_privacy_dialog_show", Boolean.FALSE);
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

    /** From the main screen, taps the tool tab and the tile titled {@code title}; returns the screen it opens. */
    public static Activity tool(String title) {
        MainActivity main = launchMain();
        click(main.findViewById(ViewIds.tabTool));
        click(withText(main, title));
        return next(main);
    }

    /** The shown view of the activity (or of a dialog's window) whose text is {@code text}; null if none. */
    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The shown list row (a RecyclerView's child) holding the text; null if none. */
    public static View rowOf(Activity activity, String text) {
        return rowOf(activity.getWindow().getDecorView(), text);
    }

    public static View rowOf(View root, String text) {
        View view = withText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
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

    /** Runs what is queued on the main looper. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background work run, pumping the main looper, until {@code done} holds or the time is up. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long seconds) {
        // the times are for a free machine; a loaded CI machine gets four times as long
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds * 4);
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
        file.getParentFile().mkdirs();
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

    /**
     * Tells the host's media framework (Robolectric's MediaMetadataRetriever and MediaPlayer, which read no
     * files) the file's length, as a phone reads it from the file.
     */
    public static File known(File file) {
        String path = file.getAbsolutePath();
        int ms = (int) Math.round(duration(file) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        // the same file as the app hands it out (records keep this content uri)
        Application app = RuntimeEnvironment.getApplication();
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, norratra.FileUris.getUriForFile(app, file)),
                    new ShadowMediaPlayer.MediaInfo(ms, 0));
        } catch (IllegalArgumentException outsideTheAppsFolders) {
            // no content uri for it
        }
        return file;
    }

    /** Duration in seconds, read by ffprobe. */
    public static double duration(File file) {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath());
        return Double.parseDouble(out.trim());
    }

    /** Registers the file's real length (read by ffprobe) with the media shadows, as a device's media framework reads it. */
    public static File probed(File file) {
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(duration(file) * 1000)));
        return file;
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

    /**
     * The view a tap on the text {@code text} under {@code root} reaches: the first shown view with
     * that text, or its nearest clickable parent (a tile, a row, a button).
     */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.isClickable() ? target : root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * Test code only: sets the billing stand-in to paid and makes the payment (paid = true), or sets it back
     * to unpaid; the app then learns the membership as it does after paying.
     */
    public static void member(boolean paid) {
        VipBillingServer.setPaidForTest(paid);
        if (paid) {
            UserAccountManager.INSTANCE.loginByVisitor();
            VipBillingServer.completePayment();
        }
        // the second sync finds the membership the first one set and registers or drops its receivers for it
        VipManager.INSTANCE.syncVipStatus();
        idle();
        VipManager.INSTANCE.syncVipStatus();
        idle();
    }

    /**
     * Test code only: as {@link #member(boolean)} with true, after ordering the lifetime plan (vip_type 3),
     * whose flag the result screen and audio to text check.
     */
    public static void lifetimeMember() {
        try {
            VipBillingServer.INSTANCE.createPreOrder(3, 1, 3, null, "").execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        member(true);
    }

    /** The microphone behind Robolectric's AudioRecord: gives what was said into it as it is read, then nothing. */
    public static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        private final ConcurrentLinkedQueue<byte[]> chunks = new ConcurrentLinkedQueue<>();
        private byte[] current;
        private int at;

        /** The text spoken by espeak-ng, as 16 kHz mono 16-bit PCM followed by 1.5 s of silence. */
        public void say(String text) {
            try {
                File wav = speech(File.createTempFile("mic", ".wav"), text);
                File pcm = File.createTempFile("mic", ".pcm");
                run("ffmpeg", "-y", "-loglevel", "error", "-i", wav.getPath(), "-af", "apad=pad_dur=1.5",
                        "-f", "s16le", "-ar", "16000", "-ac", "1", pcm.getPath());
                chunks.add(java.nio.file.Files.readAllBytes(pcm.toPath()));
                wav.delete();
                pcm.delete();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Raw sound: 16 kHz mono 16-bit little-endian PCM. */
        public void hear(byte[] pcm) {
            chunks.add(pcm);
        }

        /** True once everything said or heard has been read. */
        public synchronized boolean isEmpty() {
            return chunks.isEmpty() && (current == null || at >= current.length);
        }

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            if (current == null || at >= current.length) {
                current = chunks.poll();
                at = 0;
                if (current == null) {
                    return 0;
                }
            }
            int n = Math.min(size, current.length - at);
            System.arraycopy(current, at, data, offset, n);
            at += n;
            return n;
        }
    }
}
