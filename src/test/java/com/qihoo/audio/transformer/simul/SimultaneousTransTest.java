/*
 * Drives the simultaneous interpretation screen under Robolectric, opening it the way a user does
 * from the main screen's tool tab. A scripted Mic, installed as the shadowed AudioRecord's source,
 * supplies the speech. One test checks the live source text, its translation, and the export: a
 * toast, a database row and an mp3. The other checks the free-minute cut-off for non-members and
 * the VIP tip it raises. setUp installs the Mic and grants RECORD_AUDIO before each test, and
 * tearDown removes the Mic again. Two helpers fetch the newest matching audio row and return the
 * VIP tip only while it is showing.
 */
package com.qihoo.audio.transformer.simul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elraro.database.AudioDatabase;
import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo.audio.transformer.speech.VIPTipDialog;

import java.io.File;
import java.time.Duration;

import norratra.AudioModel;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** Simultaneous interpretation (tool tab → 同声传译): live source text, its translation, export as a record. */
@RunWith(RobolectricTestRunner.class)
public class SimultaneousTransTest {
    /**
     * A new Mic for each test instance; setUp makes it the shadowed AudioRecord's source, so
     * phrases given to its say method reach the screen's recogniser.
     */
    private final AppDriver.Mic mic = new AppDriver.Mic();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowAudioRecord.setSource(mic);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Clearing the source keeps this test's Mic from feeding AudioRecord in later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void spokenSentenceIsTranslatedLiveAndExportCreatesARecord() {
        SimultaneousTransActivity screen = open();
        TextView source = screen.findViewById(R.id.simultaneous_input_edit_text);
        TextView translated = screen.findViewById(R.id.simultaneous_output_edit_text);
        // The phrase is queued before play is tapped, so it is there as soon as recording begins.
        mic.say("hello world");
        AppDriver.click(screen.findViewById(R.id.simultaneous_play_image));
        // The translation arrives asynchronously, and the assertion fails if the view is still
        // empty when the wait limit runs out.
        assertTrue(AppDriver.waitFor(() -> translated.length() > 0, 30));
        String heard = source.getText().toString();
        assertFalse(heard.trim().isEmpty());
        // The expected translation is built from what the screen heard, not from the spoken
        // phrase; a heard "hello world" must show as "[en->zh] hello world".
        assertEquals("[en->zh] " + heard, translated.getText().toString());

        AppDriver.click(screen.findViewById(R.id.simultaneous_confirm_button));
        // The toast is read right after the click, so the export must announce itself
        // synchronously even though the row is written later.
        assertEquals("已导出到文件列表", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the lambda keep the row it found, because a lambda can only
        // capture effectively final locals.
        AudioModel[] record = new AudioModel[1];
        assertTrue(AppDriver.waitFor(() -> (record[0] = record("同声")) != null, 20));
        assertEquals(heard, record[0].getContent());
        assertEquals("[en->zh] " + heard, record[0].getSecondContent());
        File mp3 = new File(record[0].getPath());
        assertTrue(mp3.getName().endsWith(".mp3"));
        // The exported file must hold more than 1.0 of audio as measured by AppDriver.duration, so
        // an empty or stub mp3 fails.
        assertTrue(AppDriver.duration(mp3) > 1.0);
    }

    @Test
    public void nonMemberIsStoppedAfterSixtySecondsAndOfferedTheVipPage() {
        SimultaneousTransActivity screen = open();
        TextView status = screen.findViewById(R.id.simultaneous_status_text);
        AppDriver.click(screen.findViewById(R.id.simultaneous_play_image));
        // The limit is counted from the moment the status shows the running text, so the clock is
        // only advanced after that.
        assertTrue(AppDriver.waitFor(() -> "正在同传...".contentEquals(status.getText()), 10));

        // Advancing the main looper's clock 59 seconds stays under the limit, so no tip may show
        // yet; the next 2 seconds cross 60 and the tip must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(tip(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(tip(screen));
        // Reaching the cap must also stop interpretation, seen as the status leaving the running
        // text.
        assertTrue(AppDriver.waitFor(() -> !"正在同传...".contentEquals(status.getText()), 10));

        AppDriver.click(tip(screen).requireView().findViewById(ViewIds.vip_hint_title));
        Intent vip = AppDriver.nextIntent(screen);
        assertEquals(VipAty.class.getName(), vip.getComponent().getClassName());
        // The extra names which feature sent the user to the VIP page.
        assertEquals("voice_vip_guide", vip.getStringExtra("VIP_FUNCTION"));

        // After the free minute, play shows the tip again instead of restarting, and the negative
        // wait gives 2 for the status to wrongly go back to running.
        AppDriver.click(screen.findViewById(R.id.simultaneous_play_image));
        assertNotNull(tip(screen));
        assertFalse(AppDriver.waitFor(() -> "正在同传...".contentEquals(status.getText()), 2));
    }

    /**
     * Follows the tool tab and the item labelled for this feature; the cast fails with
     * ClassCastException if a different activity was started.
     */
    private static SimultaneousTransActivity open() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.findViewById(ViewIds.tabTool));
        AppDriver.click(AppDriver.withText(main.getWindow().getDecorView(), "同声传译"));
        return (SimultaneousTransActivity) AppDriver.next(main);
    }

    /**
     * Returns the newest audio row whose from column equals the argument, or null if none; ORDER
     * BY id DESC plus moveToFirst picks the highest id, so rows 3 and 7 give row 7, which is then
     * loaded through the DAO as a full AudioModel.
     */
    private AudioModel record(String from) {
        AudioDatabase db = AudioDatabase.getInstance(app);
        try (Cursor c = db.query("SELECT id FROM audio WHERE `from` = ? ORDER BY id DESC", new Object[] {from})) {
            return c.moveToFirst() ? db.audioDao().findById(c.getLong(0)) : null;
        }
    }

    /**
     * The tip lives in the child fragment manager of the fragment in the container, not in the
     * activity's own manager; a tip that exists but is dismissed counts as absent.
     */
    private static VIPTipDialog tip(SimultaneousTransActivity screen) {
        Fragment page = screen.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        DialogFragment tip = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(VIPTipDialog.TAG);
        return tip != null && tip.getDialog() != null && tip.getDialog().isShowing() ? (VIPTipDialog) tip : null;
    }
}
