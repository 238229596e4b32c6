/*
 * Covers the real-time speech-to-text screen, reached from the home tab's first icon, under
 * Robolectric. Every test first grants RECORD_AUDIO and makes a scripted Mic the shadowed
 * AudioRecord's source. Recognition is then started through startRecognition, which taps play and
 * confirms the ASR sheet. One test follows the live text and the mic toggle, then the save that
 * finishes the screen and writes an audio row with an mp3. The other shows that a non-member is
 * stopped at one minute and that starting again still leaves the screen idle with the VIP tip
 * present.
 */
package com.qihoo.audio.transformer.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elraro.database.AudioDatabase;
import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.config.ASRCfgFragment;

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

/** Real-time speech to text: the microphone's audio (fed to AudioRecord) becomes live text and a saved record. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTranscriberTest {

    private final AppDriver.Mic mic = new AppDriver.Mic();

    @Before
    public void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void noMicrophone() {
        // Clearing the source keeps this test's Mic from feeding AudioRecord in later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void speechFromHomeShowsLiveTextAndIsSavedAsARecord() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.findViewById(ViewIds.home_first_icon));
        // The instanceof check below fails the test if the home icon opened some other activity.
        FragmentActivity screen = (FragmentActivity) AppDriver.next(main);
        assertTrue(screen instanceof SpeechTranscriberActivity);

        // The phrase is queued before recognition starts, so it is there from the first read.
        mic.say("hello world, this is a test of speech recognition");
        startRecognition(screen);
        TextView live = screen.findViewById(ViewIds.transcriber_input_edit_text);
        // Live text arrives asynchronously; the wait is given a limit of 60 because recognition
        // takes longer than the other waits.
        assertTrue(AppDriver.waitFor(() -> live.getText().toString().trim().length() > 0, 60));
        assertEquals("正在识别...", ((TextView) screen.findViewById(ViewIds.transcriber_status_text)).getText().toString());
        View micButton = screen.findViewById(ViewIds.transcriber_mic_image);
        // The mic image is selected while recognition runs, and each click flips it, so two clicks
        // leave it selected again.
        assertTrue(micButton.isSelected());
        AppDriver.click(micButton);
        assertFalse(micButton.isSelected());
        AppDriver.click(micButton);
        assertTrue(micButton.isSelected());

        // Captured before saving; the stored text only has to start with it, since recognition may
        // add text after this moment.
        String shown = live.getText().toString();
        AppDriver.click(screen.findViewById(ViewIds.transcriber_action_button));
        // The action button finishes the screen at once while the row is written afterwards, so
        // the row is polled for.
        assertTrue(screen.isFinishing());
        // A one-element array lets the lambda keep the id it found; savedId's 0 means nothing is
        // saved yet.
        long[] id = new long[1];
        assertTrue(AppDriver.waitFor(() -> (id[0] = savedId("录音转文字")) != 0, 30));
        AudioModel row = AudioDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).audioDao().findById(id[0]);
        assertTrue(row.getResultText().startsWith(shown.trim()));
        assertTrue(row.getPath().endsWith(".mp3"));
        // The saved mp3 must hold more than 1 of audio as measured by AppDriver.duration.
        assertTrue(AppDriver.duration(new File(row.getPath())) > 1);
    }

    @Test
    public void nonMemberIsStoppedAfterAMinuteAndOfferedTheVipPage() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.findViewById(ViewIds.home_first_icon));
        FragmentActivity screen = (FragmentActivity) AppDriver.next(main);
        startRecognition(screen);
        TextView status = screen.findViewById(ViewIds.transcriber_status_text);
        assertTrue(AppDriver.waitFor(() -> "正在识别...".contentEquals(status.getText()), 10));

        // 61 seconds of main-looper time crosses the one-minute cap in a single step, after which
        // the status must return to the idle prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppDriver.waitFor(() -> "点击开始录音转文字".contentEquals(status.getText()), 10));
        // Unlike the other screens, the tip here is found in the activity's own fragment manager
        // and is not checked for showing.
        VIPTipDialog tip = (VIPTipDialog) screen.getSupportFragmentManager().findFragmentByTag(VIPTipDialog.TAG);
        // The timer reads 01:00 although the clock advanced 61 seconds, so recording stopped at
        // the cap itself.
        assertEquals("01:00", ((TextView) screen.findViewById(ViewIds.transcriber_time_text)).getText().toString());
        AppDriver.click(tip.requireView().findViewById(ViewIds.vip_hint_title));
        assertEquals(VipAty.class.getName(), AppDriver.nextIntent(screen).getComponent().getClassName());

        // Going through play and the sheet again must leave the status idle and the tip still in
        // place.
        AppDriver.click(screen.findViewById(ViewIds.transcriber_play_image));
        AppDriver.click(sheetOf(screen).requireView().findViewById(ViewIds.asr_cfg_second_text));
        assertEquals("点击开始录音转文字", status.getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(VIPTipDialog.TAG) != null);
    }

    /** Taps the play button and confirms the ASR sheet it shows. */
    private static void startRecognition(FragmentActivity screen) {
        AppDriver.click(screen.findViewById(ViewIds.transcriber_play_image));
        AppDriver.click(sheetOf(screen).requireView().findViewById(ViewIds.asr_cfg_second_text));
    }

    /**
     * Finds the sheet by its tag string and returns null when it is absent, which makes a caller's
     * requireView throw NullPointerException.
     */
    private static ASRCfgFragment sheetOf(FragmentActivity screen) {
        return (ASRCfgFragment) screen.getSupportFragmentManager().findFragmentByTag("ASRCfgFragment");
    }

    /**
     * Returns the id of the first row whose from column equals the argument, or 0 when there is
     * none, which the caller's wait reads as not yet saved.
     */
    private static long savedId(String from) {
        try (Cursor c = AudioDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .query("SELECT id FROM audio WHERE `from` = ?", new Object[] {from})) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
