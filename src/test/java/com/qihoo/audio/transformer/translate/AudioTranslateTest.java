/*
 * Drives the voice translation screen under Robolectric. Before each test, RECORD_AUDIO is granted
 * and a scripted Mic is installed as the shadowed AudioRecord's source. Tests reach the screen
 * through the tool tab or the router path and speak through listen. They then check both the
 * on-screen text and the translate table, whose rows row reads back with a raw query into a
 * TranslateModel. The row tests cover persistence across reopening and each action on a history
 * row, checked against a shadowed TextToSpeech. The others check the sixty-second cap for
 * non-members and that a member's session ends on its own. tearDown clears the Mic and resets
 * membership, so a member test does not carry over into the next.
 */
package com.qihoo.audio.transformer.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elraro.database.translate.TranslateDataBase;
import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo.audio.transformer.speech.VIPTipDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import norratra.ARouter;
import norratra.TranslateModel;
import norratra.TtsHelper;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Voice translation (tool tab → 语音翻译): speech from the microphone becomes translated rows of a history. */
@RunWith(RobolectricTestRunner.class)
public class AudioTranslateTest {
    /**
     * A new Mic for each test instance; phrases given to its say method reach the screen once
     * setUp makes it AudioRecord's source.
     */
    private final AppDriver.Mic mic = new AppDriver.Mic();

    @Before
    public void setUp() {
        ShadowAudioRecord.setSource(mic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // Membership is static app state, so it is reset here; the member test would otherwise
        // leave later tests running as a member.
        AppDriver.member(false);
    }

    @Test
    public void spokenSentenceBecomesATranslatedRowThatSurvivesReopening() {
        MainActivity main = AppDriver.launchMain();
        AudioTranslateActivity screen = openFromToolTab(main);
        String source = listen(screen, "hello world");

        // The mic is tapped a second time after listen, and only then are the translated text and
        // the saved row expected.
        AppDriver.click(screen.findViewById(R.id.translateMicButton));
        // Built from the recognised text, not the spoken phrase; a heard "hello world" becomes
        // "[en->zh] hello world".
        String translation = "[en->zh] " + source;
        TextView target = screen.findViewById(R.id.translateTargetText);
        assertTrue(AppDriver.waitFor(() -> translation.contentEquals(target.getText()), 10));
        // The lambda can only report that the row exists, so the row is read a second time to
        // inspect it.
        assertTrue(AppDriver.waitFor(() -> row(source) != null, 10));
        TranslateModel row = row(source);
        assertEquals(translation, row.getToName());
        assertEquals("en", row.getFromCode());
        assertEquals("zh", row.getToCode());
        assertEquals("English", row.getFromLagEnName());
        assertEquals("Chinese", row.getToLagEnName());
        // A spoken row is marked as the user's own.
        assertTrue(row.isOwn());

        // Reopening from the same main activity builds a new screen, so the row can only appear if
        // it was loaded back from the database.
        screen.finish();
        AudioTranslateActivity again = openFromToolTab(main);
        View shown = rowView(again, source);
        assertNotNull(shown);
        assertEquals(translation, ((TextView) shown.findViewById(R.id.trans_title_text)).getText().toString());
    }

    @Test
    public void rowMenuCopiesShowsFullScreenEditsReadsAloudAndDeletes() throws Exception {
        // a fresh process has no speech engine yet: the start makes one, which the platform then reports ready
        Field tts = TtsHelper.class.getDeclaredField("instance");
        // Clearing TtsHelper's static instance field by reflection makes the next app start create
        // a new engine.
        tts.setAccessible(true);
        tts.set(null, null);
        AppDriver.launchMain();
        // The engine created by that start is the latest shadowed TextToSpeech, and calling its
        // init listener with SUCCESS reports it ready.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // a later init is told at once that the engine is ready
        int[] status = {-1};
        // status starts at -1, which is not SUCCESS, so the assertion proves the callback ran
        // within init itself.
        TtsHelper.getInstance().init(RuntimeEnvironment.getApplication(), code -> status[0] = code);
        assertEquals(TextToSpeech.SUCCESS, status[0]);
        long time = System.currentTimeMillis();
        // The arguments follow the order row uses: id, toName, fromName, createTime, isOwn,
        // isSelected, toLagEnName, fromLagEnName, toCode, fromCode. The current time is both id
        // and createTime, and the row is own and not selected.
        TranslateModel kept = new TranslateModel(
                time, "[en->zh] good day", "good day", time, true, false, "Chinese", "English", "zh", "en");
        // The insert runs on its own thread and is joined, so the row is in the table before the
        // screen loads its history.
        Thread insert = new Thread(() ->
                TranslateDataBase.getInstance(RuntimeEnvironment.getApplication()).translateDao().insert(kept));
        insert.start();
        insert.join();
        AudioTranslateActivity screen = openByRoute();

        // The first menu item copies the translation, not the source text.
        menu(screen, "good day", R.id.trans_text_first);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en->zh] good day", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The fourth item opens a full-screen view of the translation, and tapping its body closes
        // it.
        menu(screen, "good day", R.id.trans_text_fourth);
        Activity full = AppDriver.next(screen);
        assertEquals("[en->zh] good day", ((TextView) full.findViewById(R.id.tvBody)).getText().toString());
        AppDriver.click(full.findViewById(R.id.layoutBody));
        assertTrue(full.isFinishing());

        // The row's icon reads the translation aloud through the same engine, without going
        // through the menu.
        AppDriver.click(rowView(screen, "good day").findViewById(R.id.trans_icon));
        assertEquals("[en->zh] good day", shadowOf(engine).getLastSpokenText());

        // The third item opens the editor. Its intent is captured and started by hand, and its
        // result is handed back to the screen through receiveResult.
        menu(screen, "good day", R.id.trans_text_third);
        Intent editIntent = AppDriver.nextIntent(screen);
        Activity edit = AppDriver.start(editIntent);
        EditText box = edit.findViewById(R.id.transEditText);
        assertEquals("good day", box.getText().toString());
        box.setText("good night");
        AppDriver.click(edit.findViewById(R.id.transEditSecondButton));
        assertTrue(edit.isFinishing());
        shadowOf(screen).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Editing replaces the row: the old source must be gone and the new one present with a
        // fresh translation.
        assertTrue(AppDriver.waitFor(() -> row("good night") != null && row("good day") == null, 10));
        assertEquals("[en->zh] good night", row("good night").getToName());
        assertTrue(AppDriver.waitFor(() -> rowView(screen, "good night") != null, 10));
        // the new translation is read out
        assertEquals("[en->zh] good night", shadowOf(engine).getLastSpokenText());

        // The second item deletes the row from both the table and the list.
        menu(screen, "good night", R.id.trans_text_second);
        assertTrue(AppDriver.waitFor(() -> row("good night") == null && rowView(screen, "good night") == null, 10));
    }

    @Test
    public void nonMemberIsStoppedAfterSixtySecondsAndOfferedTheVipPage() {
        MainActivity main = AppDriver.launchMain();
        AudioTranslateActivity screen = openFromToolTab(main);
        TextView status = screen.findViewById(R.id.translateStatusText);
        AppDriver.click(screen.findViewById(R.id.translateMicButton));
        // The cap is counted from the moment the status shows the listening text.
        assertTrue(AppDriver.waitFor(() -> "正在聆听...".contentEquals(status.getText()), 10));

        // 59 seconds stays under the limit, so no tip may show yet; the next 2 seconds cross 60
        // and it must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(tip(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(tip(screen));
        assertTrue(AppDriver.waitFor(() -> !"正在聆听...".contentEquals(status.getText()), 10));

        AppDriver.click(tip(screen).requireView().findViewById(ViewIds.vip_hint_title));
        Intent vip = AppDriver.nextIntent(screen);
        assertEquals(VipAty.class.getName(), vip.getComponent().getClassName());
        // This feature sends its own extra, different from the other screens' VIP entry points.
        assertEquals("audio_translate_vip_guide", vip.getStringExtra("VIP_FUNCTION"));

        // the free minute is spent: the mic offers the VIP page again instead of listening
        AppDriver.click(screen.findViewById(R.id.translateMicButton));
        // The negative wait gives 2 for the status to wrongly go back to listening.
        assertNotNull(tip(screen));
        assertFalse(AppDriver.waitFor(() -> "正在聆听...".contentEquals(status.getText()), 2));
    }

    @Test
    public void memberSessionEndsByItselfAfterTenSecondsWithoutNewSpeechAndKeepsTheRow() {
        // Membership is reset by tearDown.
        AppDriver.member(true);
        AudioTranslateActivity screen = openFromToolTab(AppDriver.launchMain());
        String source = listen(screen, "thank you very much");

        // a member has no minute cap; ten seconds without a new sentence end the session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds a member sees no tip, since there is no cap to hit.
        assertNull(tip(screen));
        // The row appears without a second tap on the mic, so a session that ends by itself still
        // saves its sentence.
        assertTrue(AppDriver.waitFor(() -> row(source) != null, 10));
        TextView status = screen.findViewById(R.id.translateStatusText);
        assertTrue(AppDriver.waitFor(() -> !"正在聆听...".contentEquals(status.getText()), 10));
    }

    /** Says the text with the mic tapped on; returns the sentence the recogniser heard, as the screen shows it. */
    private String listen(AudioTranslateActivity screen, String text) {
        // The view already holds a placeholder, so its text is captured to tell fresh recognised
        // text apart from it.
        TextView heard = screen.findViewById(R.id.translateSourceText);
        String hint = heard.getText().toString();
        mic.say(text);
        AppDriver.click(screen.findViewById(R.id.translateMicButton));
        assertTrue(AppDriver.waitFor(() -> heard.length() > 0 && !hint.contentEquals(heard.getText()), 30));
        // Trimmed because the row and list lookups match the exact source text.
        return heard.getText().toString().trim();
    }

    private static AudioTranslateActivity openFromToolTab(MainActivity main) {
        AppDriver.click(main.findViewById(ViewIds.tabTool));
        AppDriver.click(AppDriver.withText(main.getWindow().getDecorView(), "语音翻译"));
        return (AudioTranslateActivity) AppDriver.next(main);
    }

    private static AudioTranslateActivity openByRoute() {
        // the tool tab's and the home tab's call
        ARouter.getInstance().build("/translate/AudioTranslateActivity").navigation();
        return (AudioTranslateActivity) AppDriver.next(null);
    }

    /** Opens the more menu of the row showing the source text and taps one of its items. */
    private static void menu(AudioTranslateActivity screen, String source, int item) {
        // The list fills asynchronously, so the test waits for the row first. The row is clicked
        // to open its menu. The item's parent must then be visible, so a hidden menu fails the
        // test instead of receiving a click.
        assertTrue(AppDriver.waitFor(() -> rowView(screen, source) != null, 10));
        View row = rowView(screen, source);
        AppDriver.click(row);
        View button = row.findViewById(item);
        assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
        AppDriver.click(button);
    }

    /**
     * Scans only the list's attached child views and matches each row's trans_text_fifth against
     * the source. A row scrolled out of view is not found and gives null.
     */
    private static View rowView(AudioTranslateActivity screen, String source) {
        RecyclerView list = screen.findViewById(R.id.translateHistoryList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (source.contentEquals(((TextView) row.findViewById(R.id.trans_text_fifth)).getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads the first row whose fromName equals the source, or null if none. The columns map by
     * position onto the constructor, with the source passed as fromName and the 0/1 integers of
     * isOwn and isSelected turned into booleans.
     */
    private static TranslateModel row(String source) {
        TranslateDataBase db = TranslateDataBase.getInstance(RuntimeEnvironment.getApplication());
        try (Cursor c = db.query("SELECT id, toName, createTime, isOwn, isSelected, toLagEnName, fromLagEnName, toCode,"
                + " fromCode FROM translate WHERE fromName = ?", new Object[] {source})) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new TranslateModel(c.getLong(0), c.getString(1), source, c.getLong(2), c.getInt(3) != 0,
                    c.getInt(4) != 0, c.getString(5), c.getString(6), c.getString(7), c.getString(8));
        }
    }

    /**
     * Returns the tip from the activity's fragment manager only while its dialog exists and is
     * showing.
     */
    private static VIPTipDialog tip(AudioTranslateActivity screen) {
        DialogFragment tip = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(VIPTipDialog.TAG);
        return tip != null && tip.getDialog() != null && tip.getDialog().isShowing() ? (VIPTipDialog) tip : null;
    }
}
