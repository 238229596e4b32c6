/*
 * Tests AudioChangeResultActivity, which shows one record's text, its translation and an audio
 * player. Each record is built on a tone file registered with AppDriver.known. open starts the
 * screen by record id and waits for the title, because the record loads off the main thread.
 * Membership is switched on per test and reset in tearDown; non-members get a prompt and VIP
 * redirects. Tools in the bottom RecyclerView are addressed by child index: 0 copy, 1 edit, 2
 * translate, 3 text size, 4 share.
 */
package com.qihoo.audio.transformer.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elraro.database.AudioDatabase;
import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo.audio.transformer.translate.TextTranslateActivity;

import java.io.File;
import java.time.Duration;

import norratra.AudioModel;
import norratra.CustomConfirmDialog;
import norratra.CustomConfirmEditDialog;
import norratra.FileUris;
import norratra.TransformHelper;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The result screen of a record: records are made the way an import makes them (TransformHelper), from files made
 * by ffmpeg; the player is Robolectric's MediaPlayer, told each file's length as ffprobe reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResultTest.PlayerWithSpeed.class)
public class ResultTest {
    /**
     * Most records carry this text; the copy, translate and share tests expect it back unchanged.
     */
    private static final String TEXT = "今天的会议讨论了新产品的发布计划";
    /**
     * JUnit creates one instance per test method, so this is read fresh for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Membership is reset after every test, because tests that never call lifetimeMember
        // expect non-member behaviour.
        AppDriver.member(false);
    }

    @Test
    public void recordInFileTabOpensWithTitleAndDurationAndNonMemberGetsVipPage() {
        // A type-1, 30-second record, so the duration label must read 00:00:30 in hh:mm:ss.
        AudioModel record = record(TEXT, 1, 30);
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.findViewById(ViewIds.tabFile));
        // The record has text, so it is listed on the page this label selects. waitFor covers the
        // time the list takes to load.
        AppDriver.click(AppDriver.withText(main, "转换文件"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.withText(main, record.getTitle()) != null, 5));
        AppDriver.click(AppDriver.withText(main, record.getTitle()));
        AudioChangeResultActivity screen = (AudioChangeResultActivity) AppDriver.next(main);

        assertTrue(AppDriver.waitFor(() -> record.getTitle().equals(text(screen, ViewIds.changeResultFirstAlphaText)), 5));
        assertEquals("00:00:30", text(screen, ViewIds.changeResultSecondText));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.changeResultFirstLayout).getVisibility());
        // a non-member sees the prompt instead of the text; the prompt and each tool lead to the VIP page
        assertEquals(View.GONE, screen.findViewById(ViewIds.changeResultSecondEditText).getVisibility());
        assertEquals("开通会员转文字", text(screen, ViewIds.changeResultRoundText));
        AppDriver.click(screen.findViewById(ViewIds.changeResultRoundText));
        assertVipPage(screen, "result_banner");
        // Tool 0 is copy. For a non-member it opens the VIP page with "result_copy_text" and
        // leaves the clipboard empty.
        tool(screen, 0);
        assertVipPage(screen, "result_copy_text");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void memberSeesTheTextAndPictureTextHasNoPlayer() {
        AppDriver.lifetimeMember();
        AudioChangeResultActivity screen = open(record(TEXT, 1, 5));
        assertEquals(TEXT, text(screen, ViewIds.changeResultSecondEditText));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.changeResultSecondEditText).getVisibility());
        assertEquals(View.GONE, screen.findViewById(ViewIds.changeResultConstraintLayout).getVisibility());

        // a record with a translation shows it too
        String path = TransformHelper.INSTANCE.createUniqueFilePath(app, "会议.mp3", "导入", "mp3");
        // The translation is the last argument. The screen shows it in the first edit text and the
        // original text in the second.
        AudioModel translated = TransformHelper.INSTANCE.createAudioModel(app, AppDriver.tone(new File(path), 1).getPath(),
                "导入", TEXT, 1, "", "The meeting discussed the launch plan");
        AudioChangeResultActivity both = open(translated);
        assertEquals(View.VISIBLE, both.findViewById(ViewIds.changeResultFirstEditText).getVisibility());
        assertEquals("The meeting discussed the launch plan", text(both, ViewIds.changeResultFirstEditText));
        assertEquals(TEXT, text(both, ViewIds.changeResultSecondEditText));

        // A type-3 record hides both the first and second layouts; only its text is shown.
        AudioChangeResultActivity picture = open(record("图片里的文字", 3, 1));
        assertEquals(View.GONE, picture.findViewById(ViewIds.changeResultFirstLayout).getVisibility());
        assertEquals(View.GONE, picture.findViewById(ViewIds.changeResultSecondLayout).getVisibility());
        assertEquals("图片里的文字", text(picture, ViewIds.changeResultSecondEditText));
    }

    @Test
    public void playPauseSeekAndJumpTenSeconds() {
        // On a 30-second record the bar's progress is a percentage of the length. For example,
        // progress 50 gives 15000 ms, and 20000 ms gives progress 66.
        AudioChangeResultActivity screen = open(record(TEXT, 1, 30));
        SeekBar seek = screen.findViewById(ViewIds.changeResultSeekBar);
        AppDriver.click(screen.findViewById(ViewIds.changeResultFirstImage));
        assertTrue(AudioPlayCenter.isPlaying());
        // Advancing the main looper by 3 s moves playback forward. The bar must then reach at
        // least 5, which is 1.5 s of 30. The time labels are fixed-width, so the string compareTo
        // orders them the same way as times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the time and the bar follow playback
        assertTrue(AppDriver.waitFor(() -> text(screen, ViewIds.changeResultFirstText).compareTo("00:00:02") >= 0
                && seek.getProgress() >= 5, 5));

        AppDriver.click(screen.findViewById(ViewIds.changeResultFirstImage));
        assertFalse(AudioPlayCenter.isPlaying());
        // Pausing freezes the position: two more seconds of looper time must leave it unchanged.
        int paused = AudioPlayCenter.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, AudioPlayCenter.getCurrentPosition());

        // drag the bar to the middle, then jump +10 s twice (stops at the end) and -10 s
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 50, true);
        // Calling the listener with fromUser true acts like a drag. Progress 50 on a 30 s record
        // seeks to 15000 ms, within 100 ms.
        AppDriver.idle();
        assertEquals(15000, AudioPlayCenter.getCurrentPosition(), 100);
        assertEquals("00:00:15", text(screen, ViewIds.changeResultFirstText));
        // The fourth image jumps forward 10 s: 15000 becomes 25000, and the second press is
        // clamped at 30000 instead of reaching 35000.
        AppDriver.click(screen.findViewById(ViewIds.changeResultFourthImage));
        assertEquals(25000, AudioPlayCenter.getCurrentPosition(), 100);
        AppDriver.click(screen.findViewById(ViewIds.changeResultFourthImage));
        assertEquals(30000, AudioPlayCenter.getCurrentPosition(), 100);
        // The second image jumps back 10 s, from 30000 to 20000. The bar then shows 20000 * 100 /
        // 30000 = 66.67, truncated to 66.
        AppDriver.click(screen.findViewById(ViewIds.changeResultSecondImage));
        assertEquals(20000, AudioPlayCenter.getCurrentPosition(), 100);
        assertEquals("00:00:20", text(screen, ViewIds.changeResultFirstText));
        assertEquals(66, seek.getProgress());

        // play goes on from there
        AppDriver.click(screen.findViewById(ViewIds.changeResultFirstImage));
        assertTrue(AudioPlayCenter.isPlaying());
        // Resuming continues from 20000 ms instead of restarting at zero.
        assertTrue(AudioPlayCenter.getCurrentPosition() >= 20000);
    }

    @Test
    public void speedAndLoopApplyToPlayback() {
        AudioChangeResultActivity screen = open(record(TEXT, 1, 3));
        // The third image opens the speed dialog. 1.5x is set directly on its seek bar instead of
        // by a drag.
        AppDriver.click(screen.findViewById(ViewIds.changeResultThirdImage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        XsrdAudioSpeedSeekBar speeds = dialog.findViewById(ViewIds.player_speed_seek_bar);
        speeds.setCurrentSelectSpeed(AudioPlaySpeed.SPEED_1_50);
        // The switch button and then the secondary text are clicked; the secondary text closes the
        // dialog.
        AppDriver.click(dialog.findViewById(ViewIds.player_switch_button));
        AppDriver.click(dialog.findViewById(ViewIds.player_secondary_text));
        assertFalse(dialog.isShowing());
        // The screen's speed icon changes to the 1.5x drawable, identified by the resource id it
        // was created from.
        assertEquals(R.drawable.ic_speed150,
                shadowOf(((android.widget.ImageView) screen.findViewById(ViewIds.changeResultThirdImage))
                        .getDrawable()).getCreatedFromResId());

        AppDriver.click(screen.findViewById(ViewIds.changeResultFirstImage));
        // PlayerWithSpeed keeps the params the app set, so the speed that reached the player can
        // be read back.
        assertEquals(1.5f, PlayerWithSpeed.last.getSpeed(), 0.001f);
        // at the end it starts again (loop)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 s on a 3-second file, a looping player has wrapped around, so it is playing
        // again below 2000 ms.
        assertTrue(AudioPlayCenter.isPlaying());
        assertTrue(AudioPlayCenter.getCurrentPosition() < 2000);
    }

    @Test
    public void renameStoresTheNewTitle() {
        AudioModel record = record(TEXT, 1, 3);
        AudioChangeResultActivity screen = open(record);
        // Clicking the title opens the edit dialog. Confirming stores the new title in the
        // database and then updates the screen's label.
        AppDriver.click(screen.findViewById(ViewIds.changeResultFirstAlphaText));
        CustomConfirmEditDialog dialog = (CustomConfirmEditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_edit_content)).setText("周一例会");
        AppDriver.click(dialog.findViewById(R.id.custom_edit_confirm));
        // row reloads the record by id, so this checks the stored title and not just the label.
        assertTrue(AppDriver.waitFor(() -> "周一例会".equals(row(record).getTitle()), 5));
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.waitFor(() -> "周一例会".equals(text(screen, ViewIds.changeResultFirstAlphaText)), 5));
    }

    @Test
    public void editAndSaveStoresTheTextAndBackWithUnsavedEditAsks() {
        AppDriver.lifetimeMember();
        AudioModel record = record(TEXT, 1, 3);
        AudioChangeResultActivity screen = open(record);
        EditText text = screen.findViewById(ViewIds.changeResultSecondEditText);
        // The text stays read-only until tool 1 makes it focusable and shows the save text.
        assertFalse(text.isFocusable());
        tool(screen, 1);
        assertTrue(text.isFocusable());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.changeResultSecondAlphaText).getVisibility());
        text.setText("改过的文字");

        // Pressing back with an unsaved edit shows a confirm dialog instead of finishing the
        // screen.
        AppDriver.click(screen.findViewById(ViewIds.changeResultAlphaImage));
        CustomConfirmDialog ask = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(screen.isFinishing());
        AppDriver.click(ask.findViewById(R.id.common_dialog_negative));

        // Save finishes the screen, and the edited content reaches the database after that, hence
        // waitFor.
        AppDriver.click(screen.findViewById(ViewIds.changeResultSecondAlphaText));
        assertTrue(screen.isFinishing());
        assertTrue(AppDriver.waitFor(() -> "改过的文字".equals(row(record).getContent()), 5));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        AppDriver.lifetimeMember();
        AudioChangeResultActivity screen = open(record(TEXT, 1, 3));
        tool(screen, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // For a member, tool 0 puts the text on the clipboard as the clip's first item.
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeChangesTheTextAndTheToolTitle() {
        AppDriver.lifetimeMember();
        AudioChangeResultActivity screen = open(record(TEXT, 1, 3));
        tool(screen, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.click(dialog.findViewById(ViewIds.largeTextButton));
        AppDriver.click(dialog.findViewById(ViewIds.largeTextButton));
        AppDriver.click(dialog.findViewById(ViewIds.largeTextButton));
        EditText text = screen.findViewById(ViewIds.changeResultSecondEditText);
        // After three presses of the larger-text button the size is 17sp. Dividing the pixel size
        // by scaledDensity converts it back to sp.
        assertEquals(17f, text.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // The tool's label follows the chosen size: "字号: " followed by the preview's
        // getSizeName(3).
        assertEquals("字号: " + ((XsrdDetailTextSizeView) dialog.findViewById(ViewIds.textSizePreview)).getSizeName(3),
                toolTitle(screen, 3));
    }

    @Test
    public void translateOpensTextTranslationWithTheText() {
        AppDriver.lifetimeMember();
        AudioChangeResultActivity screen = open(record(TEXT, 1, 3));
        tool(screen, 2);
        Intent intent = AppDriver.nextIntent(screen);
        assertEquals(TextTranslateActivity.class.getName(), intent.getComponent().getClassName());
        // The text is handed over in the contentStr extra.
        assertEquals(TEXT, intent.getStringExtra("contentStr"));
    }

    @Test
    public void shareOffersTheAudioFileOrTheText() {
        AppDriver.lifetimeMember();
        AudioModel record = record(TEXT, 1, 3);
        AudioChangeResultActivity screen = open(record);
        // Tool 4 opens a choice dialog. Each choice starts a chooser, whose inner SEND intent
        // shared unwraps and checks.
        tool(screen, 4);
        Dialog choice = ShadowDialog.getLatestDialog();
        AppDriver.click(AppDriver.withText(choice.getWindow().getDecorView(), "分享音频"));
        Intent audio = shared(screen);
        assertEquals("audio/mpeg", audio.getType());
        // The expected URI is built from the record's path with FileUris.getUriForFile.
        assertEquals(FileUris.getUriForFile(app, new File(record.getPath())),
                audio.getParcelableExtra(Intent.EXTRA_STREAM));

        tool(screen, 4);
        choice = ShadowDialog.getLatestDialog();
        AppDriver.click(AppDriver.withText(choice.getWindow().getDecorView(), "分享文字"));
        Intent text = shared(screen);
        assertEquals("text/plain", text.getType());
        assertEquals(TEXT, text.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent shared(Activity screen) {
        // Reads the next activity started from this screen. It must be a chooser whose
        // EXTRA_INTENT has the SEND action.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void assertVipPage(Activity from, String function) {
        Intent intent = AppDriver.nextIntent(from);
        // Fails with a plain assertion when nothing was started, before getComponent would throw
        // on null.
        assertNotNull(intent);
        assertEquals(VipAty.class.getName(), intent.getComponent().getClassName());
        assertEquals(function, intent.getStringExtra("VIP_FUNCTION"));
    }

    private static void tool(AudioChangeResultActivity screen, int index) {
        RecyclerView tools = screen.findViewById(ViewIds.changeResultRecyclerView);
        // Tools are addressed by laid-out child position, so these tests depend on the order of
        // the tool list.
        AppDriver.click(tools.getChildAt(index));
    }

    private static String toolTitle(AudioChangeResultActivity screen, int index) {
        RecyclerView tools = screen.findViewById(ViewIds.changeResultRecyclerView);
        return ((TextView) tools.getChildAt(index).findViewById(ViewIds.tool_label)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Only works for TextView ids, EditText included; any other view fails the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private AudioChangeResultActivity open(AudioModel record) {
        Intent intent = new Intent(app, AudioChangeResultActivity.class);
        intent.putExtra("extra_audio_data", record.getId());
        AudioChangeResultActivity screen = (AudioChangeResultActivity) AppDriver.start(intent);
        // the record comes from the database off the main thread
        assertTrue(AppDriver.waitFor(() -> text(screen, ViewIds.changeResultFirstAlphaText).length() > 0, 5));
        return screen;
    }

    private AudioModel row(AudioModel record) {
        // Reloads the record by id, so callers see stored values and not the model object they
        // hold.
        return AudioDatabase.getInstance(app).audioDao().findById(record.getId());
    }

    /** A record of a sound file of the given length, stored as an import stores it. */
    private AudioModel record(String text, int type, int seconds) {
        // The path comes from the name, the "导入" label and the extension. The tone is written
        // there and registered before createAudioModel stores a record for it.
        String path = TransformHelper.INSTANCE.createUniqueFilePath(app, "会议.mp3", "导入", "mp3");
        AppDriver.known(AppDriver.tone(new File(path), seconds));
        return TransformHelper.INSTANCE.createAudioModel(app, path, "导入", text, type, "", "");
    }

    /** Robolectric's player, with the playback speed a real player keeps. */
    @Implements(MediaPlayer.class)
    public static class PlayerWithSpeed extends ShadowMediaPlayer {
        /**
         * The field is static, so the last params set on any player can be read by the test. It
         * starts as default params.
         */
        static PlaybackParams last = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Returns what setPlaybackParams stored, so the app reading its speed back sees its
            // own setting.
            return last;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            last = params;
        }
    }
}
