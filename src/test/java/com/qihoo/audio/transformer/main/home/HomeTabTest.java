/*
 * Tests MainActivity's Home tab. The recent-records list follows the audio database, and every
 * tile, banner and icon starts the expected screen, checked by class name. The per-row "more"
 * dialog renames, deletes and launches tools for a record. Records are created through
 * TransformHelper from a tone file under files/transform, so the list learns of them only through
 * the database. openMore and rowName work on the RecyclerView's laid-out children, so each test
 * first waits until the expected row count is bound.
 */
package com.qihoo.audio.transformer.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elraro.database.AudioDatabase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo.audio.transformer.select.BottomFormatFragment;

import java.io.File;

import norratra.AudioModel;
import norratra.TransformHelper;
import norratra.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A one-second recording stored as a record, the way a job stores its output file. */
    static AudioModel record(Application app, String name, String from, String text) {
        // The file name becomes the title the row shows. The from label decides what delete does
        // to the file: a "录音" record loses it, while an "导入" record keeps it, as the two delete
        // tests show.
        File file = AppDriver.tone(new File(new File(app.getFilesDir(), "transform"), name), 1);
        return TransformHelper.INSTANCE.createAudioModel(app, file.getPath(), from, text, 1, "", "");
    }

    @Test
    public void recentListFollowsTheDatabase() {
        MainActivity main = AppDriver.launchMain();
        RecyclerView list = main.findViewById(ViewIds.home_content_list);
        View empty = main.findViewById(ViewIds.home_subtitle_text);
        // With an empty database the list is hidden and the subtitle view is shown instead; the
        // two views swap once a record exists.
        assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.GONE, 10));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The record is inserted after launch, so this checks that the list reacts to later
        // database changes and does not only load once.
        record(app, "录音_first.m4a", "录音", "");
        assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1, 10));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("录音_first.m4a", rowName(list, 0));
    }

    @Test
    public void eachHomeEntryOpensItsScreen() {
        MainActivity main = AppDriver.launchMain();
        View tools = main.findViewById(ViewIds.home_tools_view);
        // Each pair holds a tile label and the activity class it must start. The label also serves
        // as the assertion message, so a failure names its tile.
        String[][] tiles = {
                {"文字转语音", "com.qihoo.audio.text2audio.activity.TtaTextToAudioActivity"},
                {"录音机", "com.galdeto.audiorecord.ui.RecordLocalAty"},
                {"视频转文字", "com.qihoo.audio.transformer.AudioToTextActivity"},
                {"语音翻译", "com.qihoo.audio.transformer.translate.AudioTranslateActivity"},
                {"图片提取文字", "com.elraro.imagerecognize.ui.ImageCropActivity"},
                {"同声传译", "com.qihoo.audio.transformer.simul.SimultaneousTransActivity"},
        };
        for (String[] tile : tiles) {
            AppDriver.click(AppDriver.withText(tools, tile[0]));
            assertEquals(tile[0], tile[1], AppDriver.nextIntent(main).getComponent().getClassName());
        }

        AppDriver.click(main.findViewById(ViewIds.home_banner_view));
        Intent vip = AppDriver.nextIntent(main);
        assertEquals("com.elraro.vip.ui.VipAty", vip.getComponent().getClassName());
        // The VIP screen receives its entry point in the VIP_FUNCTION extra: "home_banner" here,
        // "tool_banner" and "result_*" elsewhere in these tests.
        assertEquals("home_banner", vip.getStringExtra("VIP_FUNCTION"));
        AppDriver.click(main.findViewById(ViewIds.home_first_icon));
        assertEquals("com.qihoo.audio.transformer.speech.SpeechTranscriberActivity",
                AppDriver.nextIntent(main).getComponent().getClassName());
        AppDriver.click(main.findViewById(R.id.home_second_icon));
        assertEquals("com.qihoo.audio.transformer.AudioToTextActivity",
                AppDriver.nextIntent(main).getComponent().getClassName());

        AppDriver.click(main.findViewById(ViewIds.main_tools_view_more));
        // The "more" link and the footer do not switch tabs directly; they start MainActivity
        // again with extra_tab_index set to the target tab constant.
        assertEquals(MainActivity.TAB_TOOL, AppDriver.nextIntent(main).getIntExtra("extra_tab_index", -1));
        AppDriver.click(main.findViewById(ViewIds.home_footer_text));
        Intent all = AppDriver.nextIntent(main);
        assertEquals(MainActivity.TAB_FILE, all.getIntExtra("extra_tab_index", -1));
        // MainActivity is singleTask: the running one gets the intent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, all));
        // Idling runs the tab switch queued by onNewIntent before the selected item is read.
        AppDriver.idle();
        assertEquals(ViewIds.tabFile, ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void moreDialogRenamesAndDeletesTheRecordAndItsFile() {
        AudioModel rec = record(app, "录音_talk.m4a", "录音", "");
        File file = new File(rec.getPath());
        MainActivity main = AppDriver.launchMain();
        RecyclerView list = main.findViewById(ViewIds.home_content_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10));

        Dialog more = openMore(list, 0);
        // The more dialog lists eight tools for this record.
        assertEquals(8, ((RecyclerView) more.findViewById(ViewIds.toolsList)).getAdapter().getItemCount());
        AppDriver.click(AppDriver.withText(more.getWindow().getDecorView(), "重命名"));
        assertFalse(more.isShowing());
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog is prefilled with the current title, which here is the file name.
        assertEquals("录音_talk.m4a", ((EditText) edit.findViewById(R.id.custom_edit_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.custom_edit_content)).setText("周会");
        AppDriver.click(edit.findViewById(R.id.custom_edit_confirm));
        // Confirming updates the stored record and the row. The row text only changes after the
        // list reacts to the database write, hence waitFor.
        assertTrue(AppDriver.waitFor(() -> "周会".equals(rowName(list, 0)), 10));
        assertEquals("周会", dao().findById(rec.getId()).getTitle());
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());

        // A fresh dialog is opened for delete, because choosing rename closed the first one, as
        // asserted earlier.
        AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), "删除"));
        // Deleting the only record leaves the list hidden again, and for this "录音" record the file
        // on disk is removed as well.
        assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.GONE, 10));
        assertNull(dao().findById(rec.getId()));
        assertFalse(file.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAnImportedRecordKeepsItsFile() {
        // This is the same delete flow with the "导入" label: the record disappears but its file
        // stays on disk.
        AudioModel rec = record(app, "导入_song.m4a", "导入", "");
        MainActivity main = AppDriver.launchMain();
        RecyclerView list = main.findViewById(ViewIds.home_content_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10));

        AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), "删除"));
        assertTrue(AppDriver.waitFor(() -> dao().findById(rec.getId()) == null, 10));
        assertTrue(new File(rec.getPath()).exists());
    }

    @Test
    public void moreDialogToolsOpenTheirScreens() {
        // The record carries "memo text" so that sharing text has something to send; the chooser's
        // inner intent is checked for it below.
        record(app, "录音_memo.m4a", "录音", "memo text");
        MainActivity main = AppDriver.launchMain();
        RecyclerView list = main.findViewById(ViewIds.home_content_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10));
        String[][] tools = {
                {"裁剪", "com.qihoo.audio.transformer.AudioCuttingActivity"},
                {"分割", "com.qihoo.audio.transformer.AudioSplitActivity"},
                {"翻译", "com.qihoo.audio.transformer.translate.TextTranslateActivity"},
        };
        for (String[] tool : tools) {
            // openMore asserts that a dialog is showing, so the dialog is reopened on each
            // iteration before a tool is chosen.
            AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), tool[0]));
            assertEquals(tool[0], tool[1], AppDriver.nextIntent(main).getComponent().getClassName());
        }
        AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), "分享文字"));
        Intent share = AppDriver.nextIntent(main);
        // Sharing goes through a chooser. The real intent is the chooser's EXTRA_INTENT, which
        // carries EXTRA_TEXT for text and EXTRA_STREAM for audio.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("memo text",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), "分享音频"));
        assertNotNull(AppDriver.nextIntent(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM));
        AppDriver.click(AppDriver.withText(openMore(list, 0).getWindow().getDecorView(), "格式转换"));
        // Format conversion starts no activity; it adds a BottomFormatFragment under its TAG to
        // MainActivity's fragment manager.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BottomFormatFragment.TAG));

        AppDriver.click(list.getChildAt(0));
        Intent result = AppDriver.nextIntent(main);
        assertEquals("com.qihoo.audio.transformer.result.AudioChangeResultActivity",
                result.getComponent().getClassName());
        // Tapping the row opens the result screen with the record's id in extra_audio_data. The -1
        // default would match no record, so the lookup would return null.
        assertNotNull(dao().findById(result.getLongExtra("extra_audio_data", -1)));
    }

    private static Dialog openMore(RecyclerView list, int row) {
        // Clicks the row's more icon, then takes the newest dialog; this relies on the click
        // showing the dialog before this method returns.
        AppDriver.click(list.getChildAt(row).findViewById(ViewIds.recent_more_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String rowName(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // Returns null while the row is not laid out, so waitFor conditions built on it stay false
        // instead of throwing.
        return child == null ? null : ((TextView) child.findViewById(ViewIds.recent_name_text)).getText().toString();
    }

    private com.elraro.database.AudioDao dao() {
        // Reads the database directly, bypassing the UI, to check what was actually stored.
        return AudioDatabase.getInstance(app).audioDao();
    }
}
