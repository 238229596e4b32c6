/*
 * Runs each audio tool end to end under Robolectric. A test makes a media file with ffmpeg in
 * external storage and registers it through AppDriver. It imports the file through the tool's
 * select screen and the import activity, then drives the tool's controls with synthetic touches.
 * Finally it waits for the success toast and the intent that opens MainActivity on tab 1. Results
 * are read from the app's files/transform directory, oldest first, and checked by name, by
 * ffmpeg-measured duration and by their row in the audio table.
 */
package com.qihoo.audio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.main.stock.StockFragment;
import com.qihoo.audio.transformer.player.AudioPlayCenter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import norratra.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The six audio tools, each opened from the tool tab: the user imports a file made here by ffmpeg
 * through the tool's empty screen, runs the tool on it and lands on the file tab with the new file.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    @Before
    public void grantStorage() {
        // Granted again before every test, because each test runs with a new application whose
        // shadow starts without these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void formatConvertMakesAWavAndRefusesTheSameFormat() {
        device("song.mp3", 3);
        // One mp3 is imported; choosing MP3 for it must only raise the refusal toast and write no
        // file, after which WAV succeeds on the same sheet.
        Activity select = openWithImported("音频格式转换", "song.mp3");

        DialogFragment sheet = openFormatSheet(select);
        pickFormat(sheet, "MP3");
        AppDriver.click(AppDriver.withText(sheetView(sheet), "开始转换"));
        assertEquals("格式一致，请选择不同的格式~", ShadowToast.getTextOfLatestToast());
        assertTrue(outputs().isEmpty());

        pickFormat(sheet, "WAV");
        AppDriver.click(AppDriver.withText(sheetView(sheet), "开始转换"));
        File out = awaitFileTab(select, "转换成功");
        // The expected name keeps the format label as picked, upper-case WAV, after the tool's
        // prefix and the source's base name.
        assertOutput(out, "格式转换_song.WAV", 3.0, "转换");
        assertEquals("wav", probe(out, "format=format_name"));
    }

    @Test
    public void selectListDropsItsRowsOnceTheirFilesAreGone() {
        File song = device("song.mp3", 3);
        Activity select = openWithImported("音频格式转换", "song.mp3");
        // Deleting the file alone does not touch the database; the record found by the deleted
        // path is then written back unchanged to cause a change the list can react to.
        song.delete();
        com.elraro.database.AudioDao dao = AudioDatabase.getInstance(RuntimeEnvironment.getApplication()).audioDao();
        try (Cursor cursor = AudioDatabase.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT id FROM audio WHERE path = ?", new Object[]{song.getAbsolutePath()})) {
            assertTrue(cursor.moveToFirst());
            dao.update(dao.findById(cursor.getLong(0)));
        }
        // Up to 20 s is allowed for the row to disappear from the select screen.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(select, "song.mp3") == null, 20));
    }

    @Test
    public void trimKeepsTheChosenRangeAndRefusesUnderOneSecond() {
        // openOnFourSeconds imports a 4 s talk.wav and returns the cutting screen; with no range
        // chosen yet the save button starts disabled.
        AudioCuttingActivity cut = (AudioCuttingActivity) openOnFourSeconds("音频裁剪");
        View save = cut.binding.roundTextView;
        assertFalse(save.isEnabled());

        // Both handles to the middle: 1.8 s to 2.2 s is under a second.
        dragCutHandles(cut, 0.45f, 0.55f);
        assertFalse(save.isEnabled());
        // performClick runs the click listener even on a disabled view, which is how the too-short
        // toast is reached here.
        save.performClick();
        AppDriver.idle();
        assertEquals("裁剪时长太短~", ShadowToast.getTextOfLatestToast());
        assertTrue(outputs().isEmpty());

        AppDriver.click(cut.binding.secondText);
        // On 4 s, 0.25 to 0.75 is 1 s to 3 s: a 2 s range, which enables save and gives the 2.0 s
        // output and the 1000 ms preview start.
        dragCutHandles(cut, 0.25f, 0.75f);
        assertTrue(save.isEnabled());

        // The preview plays from the range's start and stops at its end.
        CheckBox preview = cut.binding.checkBox;
        AppDriver.click(preview);
        assertTrue(AudioPlayCenter.isPlaying());
        // Position is in milliseconds, with 100 ms allowed around the range start.
        assertEquals(1000, AudioPlayCenter.getCurrentPosition(), 100);
        // 2200 ms of main-looper time passes the 2 s range end, and up to 5 s more is allowed for
        // the checkbox to clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertTrue(AppDriver.waitFor(() -> !preview.isChecked(), 5));
        assertFalse(AudioPlayCenter.isPlaying());

        AppDriver.click(save);
        File out = awaitFileTab(cut, "音频裁剪成功");
        assertOutput(out, "音频裁剪_talk.wav", 2.0, "裁切");
    }

    @Test
    public void splitMakesTwoPartsAndNeedsASecondEachSide() {
        AudioSplitActivity split = (AudioSplitActivity) openOnFourSeconds("音频分割");
        View splitButton = split.binding.secondText;

        // At 0.1 of 4 s the first part would be 0.4 s, under a second, so the split button stays
        // disabled.
        dragSplitThumb(split, 0.1f);
        assertFalse(splitButton.isEnabled());
        // At 0.95 the second part would be 0.2 s, again too short.
        dragSplitThumb(split, 0.95f);
        assertFalse(splitButton.isEnabled());

        // At 0.25 the parts are 1 s and 3 s, both long enough.
        dragSplitThumb(split, 0.25f);
        assertTrue(splitButton.isEnabled());
        AppDriver.click(splitButton);
        // awaitFileTab returns the newest output, here the 3 s second part; the first part is
        // looked up by name in the same directory.
        File second = awaitFileTab(split, "音频分割成功");
        assertOutput(second, "音频分割-second_talk.wav", 3.0, "分割");
        assertOutput(new File(second.getParentFile(), "音频分割-first_talk.wav"), "音频分割-first_talk.wav", 1.0, "分割");
    }

    @Test
    public void combineJoinsTheChosenFilesInTheirOrderAndNeedsTwo() {
        // Three sources: a 2 s tone, 1 s of silence from ffmpeg's anullsrc and a 1 s extra file.
        device("tone.mp3", 2);
        File quiet = new File(musicDir(), "quiet.wav");
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "anullsrc=r=16000:cl=mono",
                "-t", "1", quiet.getPath());
        AppDriver.known(quiet);
        device("extra.wav", 1);
        Activity select = openWithImported("音频合并", "tone.mp3", "quiet.wav", "extra.wav");

        // Only one file is selected, so the merge is refused with a toast and nothing is written.
        tapNumber(select, "tone.mp3");
        AppDriver.click(AppDriver.withText(select, "开始合并"));
        assertEquals("合并音频数量必须大于2", ShadowToast.getTextOfLatestToast());
        assertTrue(outputs().isEmpty());

        tapNumber(select, "quiet.wav");
        tapNumber(select, "extra.wav");
        // In the sort panel the tone is dragged below the silence and the extra file taken out.
        AppDriver.click(AppDriver.withText(select, "重新排序(3)"));
        View panel = select.findViewById(ViewIds.bottom_list);
        View toneRow = AppDriver.rowOf(panel, "tone.mp3");
        // Moving 1.1 row heights carries the tone past the silence row, so the order becomes
        // silence, tone, extra.
        longPressDrag(panel, toneRow, toneRow.getHeight() * 1.1f);
        AppDriver.click(AppDriver.rowOf(panel, "extra.wav").findViewById(ViewIds.selectedIcon));
        assertNotNull(AppDriver.withText(select, "重新排序(2)"));
        assertNull(AppDriver.rowOf(panel, "extra.wav"));
        // After the reorder and the removal the tone's position number reads 2.
        assertEquals("2", ((TextView) AppDriver.rowOf(panel, "tone.mp3").findViewById(ViewIds.selectedIndex))
                .getText().toString());

        AppDriver.click(AppDriver.withText(select, "开始合并"));
        File out = awaitFileTab(select, "语音合并成功～");
        // The output takes the first file's format; the silence comes first, the tone last.
        assertOutput(out, "音频合并_*.wav", 3.0, "合并");
        // 0.1 s to 0.9 s lies inside the leading silence, and 1.2 s to 2.7 s lies inside the tone,
        // which spans 1 s to 3 s.
        double silence = maxVolume(out, "0.1", "0.8");
        double tone = maxVolume(out, "1.2", "1.5");
        // A loud tone above -30 dB and silence below -60 dB prove the order; the message shows
        // both levels on failure.
        assertTrue(tone + " / " + silence, tone > -30 && silence < -60);
    }

    @Test
    public void noiseReductionWritesAnMp3() {
        File noisy = new File(musicDir(), "noisy.wav");
        // A 2 s 440 Hz sine mixed with pink noise of amplitude 0.1, both at 16 kHz, gives the
        // noisy input.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:sample_rate=16000:duration=2", "-f", "lavfi", "-i",
                "anoisesrc=d=2:c=pink:r=16000:a=0.1", "-filter_complex", "amix=inputs=2", noisy.getPath());
        AppDriver.known(noisy);
        Activity select = openWithImported("音频降噪", "noisy.wav");

        AppDriver.click(rowAction(select, "noisy.wav"));
        File out = awaitFileTab(select, "降噪成功");
        // The input is wav, but the output must be a 2 s mp3.
        assertOutput(out, "音频降噪_noisy.mp3", 2.0, "降噪");
        assertEquals("mp3", probe(out, "format=format_name"));
    }

    @Test
    public void videoToAudioExtractsAnMp3AndRecordsTheVideo() {
        // The video is a 3 s mpeg4 clip with a sine audio track.
        File clip = video("clip.mp4", 3);
        Activity select = openWithImported("视频转语音", "clip.mp4");

        AppDriver.click(rowAction(select, "clip.mp4"));
        File out = awaitFileTab(select, "语音提取成功～");
        assertOutput(out, "视频转语音_clip.mp3", 3.0, "视频转语音");
        assertEquals("audio", probe(out, "stream=codec_type"));
        // Columns follow row(): index 1 is isVideo and index 2 is isFromVideo, checked on the
        // source video's own record.
        Object[] source = row(clip);
        assertEquals(2, source[1]);
        assertEquals(1, source[2]);
    }

    @Test
    public void videoOverAMinuteSendsANonMemberToTheVipPage() {
        // At 61 s the clip is over a minute, which the test expects to send a non-member to the
        // VIP page.
        video("long.mp4", 61);
        Activity select = openWithImported("视频转语音", "long.mp4");

        AppDriver.click(rowAction(select, "long.mp4"));
        Intent vip = AppDriver.nextIntent(select);
        assertNotNull(vip);
        assertEquals("video2audio", vip.getStringExtra("VIP_FUNCTION"));
        // Nothing is extracted, also after a while.
        AppDriver.waitFor(() -> false, 1);
        assertTrue(outputs().isEmpty());
        assertFalse(select.isFinishing());
    }

    // ---- the user's steps

    /** From the tool tab opens the tile and imports the named device files through the import screen. */
    private static Activity openWithImported(String tile, String... names) {
        Activity select = AppDriver.tool(tile);
        assertTrue(select instanceof AudioSelectActivity);
        for (String name : names) {
            // The first import uses the button labelled 导入 and falls back to the one labelled 转换
            // when the screen has no such button.
            View importButton = AppDriver.withText(select, "导入");
            AppDriver.click(importButton != null ? importButton : AppDriver.withText(select, "转换"));
            // The click asks for a result; the recorded request is replayed by starting the
            // importer directly.
            ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
            Activity importer = AppDriver.start(request.intent);
            assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(importer, name) != null, 20));
            AppDriver.click(AppDriver.withText(AppDriver.rowOf(importer, name), "立即导入"));
            assertTrue(AppDriver.waitFor(importer::isFinishing, 20));
            // The importer's result is delivered to the select screen by hand through its shadow,
            // with RESULT_OK and an empty intent.
            shadowOf(select).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
            // Each file must show as a row on the select screen before the next one is imported.
            assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(select, name) != null, 20));
        }
        return select;
    }

    /** Imports a 4 s talk.wav into the tool and taps its row; returns the screen that opens. */
    private static Activity openOnFourSeconds(String tile) {
        device("talk.wav", 4);
        Activity select = openWithImported(tile, "talk.wav");
        AppDriver.click(rowAction(select, "talk.wav"));
        // Returns the activity that the row's tap started from the select screen.
        return AppDriver.next(select);
    }

    /** The row's action button (its text is the end of the tool's title). */
    private static View rowAction(Activity select, String name) {
        return AppDriver.rowOf(select, name).findViewById(ViewIds.actionButton);
    }

    private static void tapNumber(Activity select, String name) {
        View row = AppDriver.rowOf(select, name);
        // The row's infoText view is what toggles a file's selection and number in the merge list.
        AppDriver.click(row.findViewById(ViewIds.infoText));
    }

    private static DialogFragment openFormatSheet(Activity select) {
        AppDriver.click(rowAction(select, "song.mp3"));
        // The sheet is a DialogFragment found by its tag, so it must already be added when the
        // click returns.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) select).getSupportFragmentManager()
                .findFragmentByTag("BottomFormatFragment");
        assertNotNull(sheet);
        return sheet;
    }

    private static View sheetView(DialogFragment sheet) {
        // The sheet's views live in the dialog's own window, not in the activity's view tree.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private static void pickFormat(DialogFragment sheet, String format) {
        AppDriver.click(AppDriver.rowOf(sheetView(sheet), format));
    }

    private static void dragCutHandles(AudioCuttingActivity cut, float start, float end) {
        View wave = cut.binding.waveCutSelectView;
        // The handle size is the view height times handleRatio, and the usable track is the width
        // minus two handles. For example, width 1000, height 100 and ratio 0.5 give handle 50 and
        // travel 900, so fraction 0.25 lands at 50 + 225 = 275.
        int handle = (int) (wave.getHeight() * ((com.elraro.audiofuc.audcut.widget.AudioWaveCutSelectView) wave).handleRatio);
        float travel = wave.getWidth() - 2 * handle;
        var view = (com.elraro.audiofuc.audcut.widget.AudioWaveCutSelectView) wave;
        // The left handle is grabbed half a handle left of leftEdge and dropped half a handle left
        // of its target, so the edge itself lands on the target.
        drag(wave, view.leftEdge - handle / 2f, handle + start * travel - handle / 2f);
        drag(wave, view.rightEdge + handle / 2f, handle + end * travel + handle / 2f);
    }

    private static void dragSplitThumb(AudioSplitActivity split, float at) {
        var view = split.binding.waveSelectView;
        // The thumb's centre ranges from half a thumb to width minus half a thumb. For example,
        // width 400 and thumb 40 put 0.25 at 20 + 0.25·360 = 110.
        float travel = view.getWidth() - view.getThumbWidth();
        drag(view, view.getThumbCenter(), view.getThumbWidth() / 2f + at * travel);
    }

    /** A finger pressed long on the list's row, moved down by {@code dy} (within the list) and lifted. */
    private static void longPressDrag(View list, View row, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets the list start its drag before any move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten moves, each a tenth of dy further, with the looper idled between them.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + dy * i / 10, 0));
            AppDriver.idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // After the finger lifts, 500 ms is idled so work posted by the drop runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger put down at {@code fromX}, moved to {@code toX} and lifted, at mid height. */
    private static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves 10 ms apart in event time, then the lift at 120 ms, with the looper idled
        // between events.
        for (int i = 1; i <= 10; i++) {
            AppDriver.idle();
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        AppDriver.idle();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, y, 0));
        AppDriver.idle();
    }

    /** Waits for the tool's toast and the file tab; returns the one new file. */
    private static File awaitFileTab(Activity screen, String toast) {
        // Up to 30 s is allowed for the tool's work and its success toast.
        assertTrue(AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 30));
        Intent[] started = new Intent[1];
        // The one-element array carries the intent caught inside the lambda, which cannot assign a
        // local variable.
        assertTrue(AppDriver.waitFor(() -> (started[0] = AppDriver.nextIntent(screen)) != null, 10));
        Intent main = started[0];
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tab index 1 must be the file tab, shown by StockFragment.
        assertEquals(1, main.getIntExtra("extra_tab_index", -1));
        MainActivity tabs = (MainActivity) AppDriver.start(main);
        assertTrue(StartTest.currentTab(tabs) instanceof StockFragment);
        List<File> files = outputs();
        // Outputs are sorted by modification time, so the last one is the newest; for a split,
        // that is the part written last.
        File newest = files.get(files.size() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(tabs, newest.getName()) != null, 10));
        return newest;
    }

    // ---- files and records

    private static File musicDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        // mkdirs is needed because each test starts with a fresh external storage.
        dir.mkdirs();
        return dir;
    }

    private static File device(String name, double seconds) {
        return AppDriver.known(AppDriver.tone(new File(musicDir(), name), seconds));
    }

    private static File video(String name, int seconds) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 32x32 blue picture at 2 fps plus a sine track; -shortest ends the file at the shorter
        // input.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=32x32:r=2:d=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=16000:duration=" + seconds,
                "-c:v", "mpeg4", "-shortest", file.getPath());
        return AppDriver.known(file);
    }

    /** The app's output files, oldest first. */
    private static List<File> outputs() {
        // listFiles returns null when the directory does not exist yet, so an empty list means no
        // outputs.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "transform").listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        list.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return list;
    }

    /** The loudest sample (dB) of the part of the file from {@code start} for {@code length} seconds. */
    private static double maxVolume(File file, String start, String length) {
        // -ss and -t before -i cut the input; the volumedetect filter prints max_volume into the
        // log that run returns.
        String log = AppDriver.run("ffmpeg", "-hide_banner", "-ss", start, "-t", length, "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        java.util.regex.Matcher max = java.util.regex.Pattern.compile("max_volume: (\\S+) dB").matcher(log);
        // If no max_volume line is found, the assertion fails with the whole log as its message.
        assertTrue(log, max.find());
        return Double.parseDouble(max.group(1));
    }

    private static String probe(File file, String entry) {
        // nw=1:nk=1 prints bare values without section wrappers or keys, and only the first line
        // is kept.
        return AppDriver.run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1",
                file.getPath()).trim().split("\n")[0];
    }

    /** The record of a file: from, isVideo, isFromVideo, size; null when none. */
    private static Object[] row(File file) {
        // from is a SQL keyword, so the column name is quoted with backticks.
        try (Cursor cursor = AudioDatabase.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT `from`, isVideo, isFromVideo, size FROM audio WHERE path = ?",
                new Object[]{file.getAbsolutePath()})) {
            return cursor.moveToFirst()
                    ? new Object[]{cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3)}
                    : null;
        }
    }

    /** The output's name (a * stands for the date), length (within 0.2 s, as cut points fall on pixels) and record. */
    private static void assertOutput(File out, String name, double seconds, String from) {
        // Pattern.quote wraps the name in \Q…\E, and each * becomes \E.*\Q to open a wildcard, so
        // a_*.wav becomes \Qa_\E.*\Q.wav\E.
        assertTrue(out.getName(), out.getName().matches(java.util.regex.Pattern.quote(name).replace("*", "\\E.*\\Q")));
        assertEquals(seconds, AppDriver.duration(out), 0.2);
        assertRow(out, from);
    }

    private static void assertRow(File file, String from) {
        Object[] row = row(file);
        assertNotNull("no row for " + file, row);
        assertEquals(from, row[0]);
        // Every output's record must have isVideo equal to 1 and a size equal to the file's length
        // on disk.
        assertEquals(1, row[1]);
        assertEquals(file.length(), row[3]);
    }
}
