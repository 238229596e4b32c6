/*
 * Tests the audio import screen reached from the tool tab against real files in Robolectric's
 * shared storage. Each test grants or withholds storage access and writes ffmpeg tones through
 * device. It opens the importer with AppDriver and waits on labels, rows, toasts and dialogs,
 * because the list loads and filters off the main thread. The import test then reads the audio
 * table back and follows the result intent into the main screen. Playback is stopped after every
 * test, so a preview started in one cannot leak into the next.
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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;

import com.elraro.database.AudioDatabase;
import com.google.android.material.tabs.TabLayout;
import com.qihoo.audio.transformer.main.stock.StockFragment;
import com.qihoo.audio.transformer.player.AudioPlayCenter;

import java.io.File;

import norratra.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Import from the tool tab: the device's audio by tab, refresh, search, preview, import, and the storage refusal. */
@RunWith(RobolectricTestRunner.class)
public class AudioImportTest {

    /**
     * AudioPlayCenter is reached statically and so outlives each test's activities; stopping it
     * here resets the isPlaying state that the preview test asserts on.
     */
    @After
    public void stopPlayback() {
        AudioPlayCenter.stop();
    }

    /**
     * One file is placed in each of three folders, and the tab labels show how each folder is
     * counted: the all tab sums them as 1 + 1 + 1 = 3, while the DingTalk tab reads 0 until its
     * folder gets a file.
     */
    @Test
    public void listsDeviceAudioByAppFolderAndImportsTheTappedFile() {
        grantStorage();
        File song = device("Music", "song.mp3", 3);
        device("Android/data/com.tencent.mm/MicroMsg/Download", "voice.mp3", 1);
        device("tencent/QQfile_recv", "qq.wav", 1);
        Activity importer = AppDriver.tool("音频导入");
        assertTrue(importer instanceof AudioImportActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "全部(3)") != null, 20));
        assertNotNull(AppDriver.withText(importer, "微信(1)"));
        assertNotNull(AppDriver.withText(importer, "QQ(1)"));
        assertNotNull(AppDriver.withText(importer, "钉钉(0)"));

        // A file that arrives later shows after a refresh.
        device("DingTalk", "ding.mp3", 1);
        // The title bar's right button rescans storage: the all count goes from 3 to 4 and the
        // DingTalk count from 0 to 1.
        AppDriver.click(importer.findViewById(ViewIds.btnRight));
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "全部(4)") != null, 20));
        assertNotNull(AppDriver.withText(importer, "钉钉(1)"));

        // The WeChat tab shows the tips of where its files are, not a list.
        TabLayout tabs = importer.findViewById(ViewIds.tabLayout);
        // No row for voice.mp3 appears on this tab even though the file was counted, which shows
        // the tab replaces its list with tips.
        tabs.getTabAt(1).select();
        AppDriver.idle();
        assertNotNull(AppDriver.withText(importer, "找不到文件？"));
        assertNull(AppDriver.rowOf(importer, "voice.mp3"));
        // Returning to the first tab brings the full list back, so the song's row can be found for
        // the import step.
        tabs.getTabAt(0).select();
        AppDriver.idle();

        // The import button is looked up inside the song's own row, so the tap imports that file
        // and not the first row.
        AppDriver.click(AppDriver.withText(AppDriver.rowOf(importer, "song.mp3"), "立即导入"));
        assertTrue(AppDriver.waitFor(() -> "音频导入成功~".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(AppDriver.waitFor(importer::isFinishing, 10));
        // The stored row is checked for its source label, its isVideo flag and a duration of 3000
        // ms, allowing 150 ms either way for the 3-second tone.
        try (Cursor row = AudioDatabase.getInstance(importer).query(
                "SELECT `from`, isVideo, duration FROM audio WHERE path = ?", new Object[]{song.getAbsolutePath()})) {
            assertTrue(row.moveToFirst());
            assertEquals("导入", row.getString(0));
            assertEquals(1, row.getInt(1));
            assertEquals(3000, row.getLong(2), 150);
        }
        // The finished importer starts the main screen with tab index 1, which the test expects to
        // show the stock list containing the imported name.
        Intent main = AppDriver.nextIntent(importer);
        assertEquals(1, main.getIntExtra("extra_tab_index", -1));
        MainActivity tabsScreen = (MainActivity) AppDriver.start(main);
        assertTrue(StartTest.currentTab(tabsScreen) instanceof StockFragment);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(tabsScreen, "song.mp3") != null, 10));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingRestores() {
        grantStorage();
        device("Music", "Bird Song.mp3", 1);
        device("Music", "rain.wav", 1);
        Activity importer = AppDriver.tool("音频导入");
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "全部(2)") != null, 20));

        SearchView search = importer.findViewById(ViewIds.searchView);
        // Submitting "bird" keeps only "Bird Song.mp3", since the match ignores case, so the all
        // label drops from 2 to 1.
        search.setQuery("bird", true);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "全部(1)") != null, 5));
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(importer, "Bird Song.mp3") != null, 5));
        // the list is diffed off the main thread: wait for the filtered rows
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(importer, "rain.wav") == null, 5));

        // A query matching no file name shows the empty-list message instead of rows.
        search.setQuery("piano", true);
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "没有找到音频文件") != null, 5));

        // The search view's close button clears the query, which brings back the count of 2 and
        // the hidden rain.wav row.
        AppDriver.click(search.findViewById(ViewIds.searchCloseBtn));
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(importer, "全部(2)") != null, 5));
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(importer, "rain.wav") != null, 5));
    }

    @Test
    public void tickingARowPlaysItsFileAndUntickingStops() {
        grantStorage();
        device("Music", "song.mp3", 3);
        Activity importer = AppDriver.tool("音频导入");
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(importer, "song.mp3") != null, 20));
        CheckBox preview = AppDriver.rowOf(importer, "song.mp3").findViewById(ViewIds.checkBox);

        // The row's checkbox toggles playback in the shared AudioPlayCenter: the first click
        // starts it and the second stops it.
        AppDriver.click(preview);
        assertTrue(AudioPlayCenter.isPlaying());
        AppDriver.click(preview);
        assertFalse(AudioPlayCenter.isPlaying());
    }

    @Test
    public void refusedStorageAsksForTheSettingsOrCloses() {
        // No storage grant here, so the importer starts without the permission and the test can
        // feed it a refusal.
        Activity importer = AppDriver.tool("音频导入");
        // The refusal of both permissions is handed straight to the activity's result callback, as
        // if the user had declined the system prompt; the activity answers with a dialog.
        importer.onRequestPermissionsResult(4165,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The settings button starts the app-details settings screen and leaves the importer open,
        // so the user can return to it after granting.
        AppDriver.click(AppDriver.withText(dialog.getWindow().getDecorView(), "去授权"));
        Intent settings = AppDriver.nextIntent(importer);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(importer.isFinishing());

        // A second refusal, this time naming only the read permission, raises the dialog again;
        // its cancel button finishes the importer.
        importer.onRequestPermissionsResult(4165, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        AppDriver.click(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertTrue(importer.isFinishing());
    }

    /**
     * Grants both permissions on the shadow application, so the app's permission checks pass
     * without any prompt.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A tone made by ffmpeg in a folder of the device's shared storage. */
    private static File device(String folder, String name, double seconds) {
        // The folder is created first because the tone is written into it; mkdirs simply returns
        // false when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return AppDriver.known(AppDriver.tone(new File(dir, name), seconds));
    }
}
