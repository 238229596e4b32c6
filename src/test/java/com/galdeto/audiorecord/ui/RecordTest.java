/*
 * Robolectric tests of the recorder screen RecordLocalAty and RecordingService. Each test feeds
 * the shadow AudioRecord from an AppDriver.Mic queue, filled with 16 kHz PCM that ffmpeg
 * generates. The tests tap record, pause, save and cancel with the clock moved forward between
 * taps, and run the started service with AppDriver.runServices. They then wait for the single .pcm
 * file in the voice directory to reach the expected size. Results are checked through the ongoing
 * notification, toasts, and the audio table of AudioDatabase. The saved MP3 is also decoded back
 * to PCM, and RMS levels are compared over chosen time windows. setUp and tearDown install and
 * remove the mic source around each test.
 */
package com.galdeto.audiorecord.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elraro.database.AudioDatabase;
import com.galdeto.audiorecord.service.RecordingService;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import norratra.AudioModel;
import norratra.R;
import norratra.StorageDirs;
import norratra.TipDialog;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The recorder (tool tab → 录音机): the microphone is Robolectric's AudioRecord, fed with PCM made by ffmpeg and
 * espeak-ng; the recording service runs as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * 16000 samples a second times 2 bytes a sample, mono, gives 32000 bytes for each second of
     * audio.
     */
    private static final int BYTES_PER_SECOND = 32000;
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh mic queue.
     */
    private final AppDriver.Mic mic = new AppDriver.Mic();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // From here on, the shadow AudioRecord reads what the mic has been given.
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordSpeechAndSaveGivesDenoisedMp3AndRowThatPlaysFromTheFileTab() throws Exception {
        // The permission is granted before the tool is opened, so recording starts without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordLocalAty recorder = (RecordLocalAty) AppDriver.tool("录音机");

        // 0.5 s of noise, then speech over the noise
        byte[] input = noisySpeech();
        record(recorder, input);
        // While recording, the notification with id 1110 carries the recording text.
        assertEquals("正在录音...", notificationText());

        AudioModel row = save(recorder);
        assertEquals(1, rowCount());
        // The stored row records where the audio came from.
        assertEquals("录音", row.getFrom());
        File mp3 = new File(row.getPath());
        assertTrue(mp3.getName().endsWith(".mp3"));
        // The expected length is bytes over 32000; for example, 80000 bytes give 2.5 s, with 0.15
        // s allowed either way.
        assertEquals((double) input.length / BYTES_PER_SECOND, AppDriver.duration(mp3), 0.15);
        // the PCM files (as recorded and denoised) are gone
        assertEquals(java.util.Collections.singletonList(mp3.getName()),
                java.util.Arrays.asList(StorageDirs.getVoiceDirectory(app).list()));
        // noise reduction (on by default) took the noise out of the lead-in and kept the speech
        short[] out = decode(mp3);
        short[] in = samples(input);
        // The window from 0.1 to 0.4 s lies within the noise-only lead-in, since speech starts at
        // 0.5 s; the output must keep under 30% of the input level there.
        assertTrue(rms(out, 0.1, 0.4) < 0.3 * rms(in, 0.1, 0.4));
        // Over 0.5 to 2.0 s, which is speech over noise, at least half the input level must
        // remain.
        assertTrue(rms(out, 0.5, 2.0) > 0.5 * rms(in, 0.5, 2.0));

        // back on the main screen, the file tab lists the recording
        MainActivity back = (MainActivity) AppDriver.next(recorder);
        AppDriver.click(back.findViewById(ViewIds.tabFile));
        // The file tab loads its list asynchronously, so the test waits for the recording's title
        // to appear.
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(back, row.getTitle()) != null, 10));
        // and it plays
        AppDriver.known(mp3);
        AppDriver.click(AppDriver.withText(back, row.getTitle()));
        Activity result = AppDriver.next(back);
        assertTrue(result instanceof AudioChangeResultActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(result, row.getTitle()) != null, 5));
        AppDriver.click(result.findViewById(ViewIds.changeResultFirstImage));
        // Tapping the first image on the result screen starts playback in AudioPlayCenter.
        assertTrue(AudioPlayCenter.isPlaying());
    }

    @Test
    public void noiseSwitchOffKeepsTheNoiseAndTheNextRecordingStartsWithItOn() throws Exception {
        RecordLocalAty recorder = openRecorder();
        // The switch toggles off and confirms it with a toast.
        tap(recorder.findViewById(R.id.noise));
        assertEquals("智能降噪已关闭", ShadowToast.getTextOfLatestToast());
        byte[] input = noisySpeech();
        record(recorder, input);
        short[] out = decode(new File(save(recorder).getPath()));
        double noise = rms(samples(input), 0.1, 0.4);
        // With the switch off, the lead-in keeps over 70% of the input noise level.
        assertTrue(rms(out, 0.1, 0.4) > 0.7 * noise);

        // a while later (recordings are named by the second) the screen opens with the switch on, and so it is
        AppDriver.waitFor(() -> false, 1);
        recorder = openRecorder();
        // The switch is not remembered: a new screen starts with it selected, and the next
        // recording is denoised again.
        assertTrue(recorder.findViewById(R.id.noise).isSelected());
        record(recorder, input);
        out = decode(new File(save(recorder).getPath()));
        assertTrue(rms(out, 0.1, 0.4) < 0.3 * noise);
    }

    @Test
    public void pauseStopsTakingSoundAndResumeAddsToTheSameRecording() throws Exception {
        RecordLocalAty recorder = openRecorder();
        // One second of tone is 32000 bytes.
        byte[] first = tone(1.0);
        record(recorder, first);

        // Tapping record while recording pauses, and the service applies the pause when run.
        tap(recorder.findViewById(R.id.record));
        AppDriver.runServices();
        assertEquals("录音已暂停", notificationText());
        // while paused neither the microphone is heard nor the timer runs
        String time = timer(recorder);
        byte[] second = tone(0.5);
        // The second tone is queued while paused; after a wait and 3 s of main-looper time, it
        // must still be unread, the file unchanged and the timer still.
        mic.hear(second);
        AppDriver.waitFor(() -> false, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(mic.isEmpty());
        assertEquals(first.length, new File(pcmPath()).length());
        assertEquals(time, timer(recorder));

        tap(recorder.findViewById(R.id.record));
        AppDriver.runServices();
        // Resuming reads the queued tone into the same file: 32000 + 16000 = 48000 bytes in all.
        recordedAll(first.length + second.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(timer(recorder).compareTo(time) > 0);
        // The saved file holds both parts, 1.0 s and 0.5 s.
        assertEquals(1.5, AppDriver.duration(new File(save(recorder).getPath())), 0.15);

        // a sticky restart after the process was killed brings no intent, and the service does nothing with it
        RecordingService restarted = Robolectric.buildService(RecordingService.class).create().get();
        // A null intent with START_FLAG_RETRY is what a sticky restart delivers, and the service
        // still answers START_STICKY.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2));
    }

    @Test
    public void cancelAsksFirstThenDeletesTheRecording() throws Exception {
        RecordLocalAty recorder = openRecorder();
        record(recorder, tone(1.0));
        // The path is taken while recording, when exactly one .pcm file exists.
        String pcm = pcmPath();

        // Cancel only asks at first: a TipDialog with the unsaved-recording message, while the
        // screen and file stay.
        tap(recorder.findViewById(R.id.cancel));
        AppDriver.runServices();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TipDialog && ask.isShowing());
        assertEquals("当前录音未保存，确定要退出吗？",
                ((TextView) ask.findViewById(com.qihoo.audio.transformer.R.id.common_dialog_message)).getText().toString());
        assertFalse(recorder.isFinishing());
        assertTrue(new File(pcm).exists());

        // Confirming finishes the screen, removes the PCM file and stores no row.
        tap(ask.findViewById(com.qihoo.audio.transformer.R.id.common_dialog_positive));
        AppDriver.runServices();
        assertTrue(recorder.isFinishing());
        assertFalse(new File(pcm).exists());
        assertEquals(0, rowCount());
    }

    @Test
    public void refusedPermissionShowsTipDialogLeadingToSettings() {
        // Here the permission is not granted before the screen starts.
        RecordLocalAty recorder = (RecordLocalAty) AppDriver.start(
                new Intent(app, RecordLocalAty.class));
        // the system answers the screen's request: refused
        recorder.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        tip.dismiss();

        // With the permission still refused, record shows the dialog again and starts no service.
        tap(recorder.findViewById(R.id.record));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        tap(ShadowDialog.getLatestDialog().findViewById(
                com.qihoo.audio.transformer.R.id.common_dialog_positive));
        // The dialog's positive button opens this app's details page in system settings.
        Intent settings = shadowOf(recorder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void savingARecordingWithoutSoundFails() {
        RecordLocalAty recorder = openRecorder();
        // Record runs for a while with an empty mic, so nothing is written.
        tap(recorder.findViewById(R.id.record));
        AppDriver.runServices();
        AppDriver.waitFor(() -> false, 1);
        tap(recorder.findViewById(R.id.save));
        AppDriver.runServices();
        // Saving a recording with no audio ends in a failure toast, which may take up to a limit
        // of 30, and the screen stays open with no row stored.
        assertTrue(AppDriver.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertFalse(recorder.isFinishing());
        assertEquals(0, rowCount());
    }

    private static String timer(RecordLocalAty recorder) {
        // The timer text is minute, colon, second; for equal-width digits, string order matches
        // time order, which the resume check relies on.
        return ((TextView) recorder.findViewById(R.id.minute)).getText() + ":"
                + ((TextView) recorder.findViewById(R.id.second)).getText();
    }

    /** A tap a while after the last one (taps within half a second count as one). */
    private static void tap(View view) {
        // 600 ms is more than the half-second window, so every tap counts as a new one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        AppDriver.click(view);
    }

    private RecordLocalAty openRecorder() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return (RecordLocalAty) AppDriver.start(new Intent(app, RecordLocalAty.class));
    }

    /** Waits until the microphone's sound is all in the recording's PCM file. */
    private void recordedAll(long bytes) {
        // Done means the mic queue is drained and the single PCM file holds exactly the expected
        // byte count.
        assertTrue(AppDriver.waitFor(() -> mic.isEmpty() && pcmPath() != null
                && new File(pcmPath()).length() == bytes, 20));
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the notification's text extra; String.valueOf turns a missing value
        // into "null" instead of failing.
        return String.valueOf(shadowOf(manager).getNotification(1110).extras.getCharSequence("android.text"));
    }

    /** The PCM file being recorded, or null. */
    private String pcmPath() {
        File[] files = StorageDirs.getVoiceDirectory(app).listFiles((dir, name) -> name.endsWith(".pcm"));
        // Null when there is no .pcm file or more than one, so waits keep going until exactly one
        // remains.
        return files == null || files.length != 1 ? null : files[0].getPath();
    }

    private int rowCount() {
        // The main looper is idled first, so work queued there has run before the table is read.
        AppDriver.idle();
        return rowIds().size();
    }

    /** Waits for the one record the recorder stores (the app writes it off the main thread). */
    private Set<Long> rowIds() {
        // Ids go into a set so that save can tell the new row apart by difference.
        Set<Long> ids = new HashSet<>();
        try (Cursor cursor = AudioDatabase.getInstance(app).query("SELECT id FROM audio", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    /** Taps record (start or resume) with the sound the microphone will hear, and waits until it is recorded. */
    private void record(RecordLocalAty recorder, byte[] sound) {
        // The size before this tap is taken, so a resume waits for the old length plus the new
        // sound.
        long before = pcmPath() == null ? 0 : new File(pcmPath()).length();
        // The sound is queued before tapping, so the service finds it as soon as recording starts.
        mic.hear(sound);
        tap(recorder.findViewById(R.id.record));
        AppDriver.runServices();
        recordedAll(before + sound.length);
    }

    /** Taps save and returns the record stored for it (written off the main thread). */
    private AudioModel save(RecordLocalAty recorder) {
        // The ids before saving let the new row be found as the only added id.
        Set<Long> before = rowIds();
        tap(recorder.findViewById(R.id.save));
        AppDriver.runServices();
        // Saving finishes the recorder when it succeeds, within a limit of 30.
        assertTrue(AppDriver.waitFor(recorder::isFinishing, 30));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Set<Long> added = new HashSet<>();
        assertTrue(AppDriver.waitFor(() -> {
            added.clear();
            added.addAll(rowIds());
            added.removeAll(before);
            return added.size() == 1;
        }, 10));
        // The single added id is loaded through the DAO as an AudioModel.
        return AudioDatabase.getInstance(app).audioDao().findById(added.iterator().next());
    }

    private static byte[] tone(double seconds) throws Exception {
        // A 440 Hz sine from ffmpeg's lavfi source, sampled at 16 kHz for the given length.
        return pcm("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=16000:duration=" + seconds);
    }

    /** Steady noise for 2.5 s with speech from 0.5 s on. */
    private static byte[] noisySpeech() throws Exception {
        // The spoken words go into a temporary WAV, deleted afterwards whether or not ffmpeg
        // succeeds.
        File wav = AppDriver.speech(File.createTempFile("speech", ".wav"), "one two three four");
        try {
            // The speech is resampled to 16 kHz and delayed 500 ms, then mixed with 2.5 s of white
            // noise; duration=first keeps the noise length, and normalize=0 keeps both levels as
            // they are.
            return pcm("-f", "lavfi", "-i", "anoisesrc=color=white:amplitude=0.05:sample_rate=16000:duration=2.5",
                    "-i", wav.getPath(), "-filter_complex",
                    "[1]aresample=16000,adelay=500:all=1[s];[0][s]amix=inputs=2:duration=first:normalize=0");
        } finally {
            wav.delete();
        }
    }

    /** 16 kHz mono 16-bit little-endian PCM, as AudioRecord gives it, made by ffmpeg from the given input. */
    private static byte[] pcm(String... input) throws Exception {
        File file = File.createTempFile("mic", ".pcm");
        // Four leading arguments and eight tail arguments surround the input, hence the extra 12
        // slots.
        String[] command = new String[input.length + 12];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(input, 0, command, 4, input.length);
        // The output is raw signed 16-bit little-endian, mono, 16 kHz, written to the temp file.
        String[] tail = {"-f", "s16le", "-ac", "1", "-ar", "16000", "-y", file.getPath()};
        System.arraycopy(tail, 0, command, 4 + input.length, tail.length);
        // AppDriver.run executes the command; the temp file is read and deleted afterwards.
        AppDriver.run(command);
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    private static short[] decode(File file) throws Exception {
        // Decoding reuses pcm, so the MP3 comes back in the same format as the input.
        return samples(pcm("-i", file.getPath()));
    }

    private static short[] samples(byte[] pcm) {
        // Two bytes make one sample; an odd trailing byte would be dropped.
        short[] out = new short[pcm.length / 2];
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }

    private static double rms(short[] samples, double from, double to) {
        // Seconds become sample indexes at 16000 a second; for example, 0.1 to 0.4 s covers
        // samples 1600 to 6399, and the end is clipped to the array length.
        int a = (int) (from * 16000);
        int b = Math.min(samples.length, (int) (to * 16000));
        double sum = 0;
        for (int i = a; i < b; i++) {
            sum += (double) samples[i] * samples[i];
        }
        // Math.max(1, ...) keeps an empty window from dividing by zero; such a window returns 0.
        return Math.sqrt(sum / Math.max(1, b - a));
    }
}
