/*
 * Robolectric tests that drive the text-to-audio editor as a user would. Before each test,
 * AppDriver opens the main screen and the home tile opens the editor. Each test then types text,
 * taps toolbar views, dialogs and pickers, and checks the editor's text, its SSML list, the
 * intents it starts and the audio files it writes. Pickers are started for result, and returnFrom
 * hands their results back by hand. Audio is measured on the host with ffprobe and ffmpeg through
 * AppDriver.run. Membership is process-wide: makeMember sets it and endMembership ends it after
 * each test.
 */
package com.qihoo.audio.text2audio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.text2audio.page.widget.view.TtaTextToAudioEditText;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo.audio.transformer.main.tool.ToolFragment;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.usercenter.UserAccountManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.elraro.database.AudioDatabase;
import norratra.AudioModel;
import norratra.PolyphoneCharSpan;
import norratra.TtaIds;
import norratra.VipBillingServer;
import norratra.VipManager;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TtaTextToAudioActivityTest {
    /**
     * Set fresh before each test by openEditorFromHomeTile, in the order main, editor, text,
     * because each is found through the one before.
     */
    private MainActivity main;
    private TtaTextToAudioActivity editor;
    private TtaTextToAudioEditText text;

    @Before
    public void openEditorFromHomeTile() {
        // ShadowMediaPlayer reads no files, so this provider gives every data source a 1000 ms
        // length and no preparation delay, letting the editor's player prepare whatever it is
        // handed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main = AppDriver.launchMain();
        editor = tapTile();
        // The editor's input view; tests change the content through setText on it and read back
        // both the shown text and getConvertSSMLList.
        text = editor.findViewById(TtaIds.editText);
    }

    /** Taps the tile on the tab shown now. */
    private TtaTextToAudioActivity tapTile() {
        // The tab shown is the primary navigation fragment of the nav host's child fragment
        // manager; requireView throws if that fragment has no view yet.
        View tab = main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        View tile = findText(tab, "文字转语音");
        // The label is usually a TextView inside the tile, so the walk goes up through the parents
        // to the first clickable ancestor. A missing label makes findText return null, and this
        // line then throws.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        AppDriver.click(tile);
        // next takes the last intent main started, or else the one the application started, and
        // brings it up; the cast fails unless that intent names the editor.
        return (TtaTextToAudioActivity) AppDriver.next(main);
    }

    /** Membership lives in a process-wide object: it is ended here, and read once more so that it drops its receivers. */
    @After
    public void endMembership() {
        // Tests that never became members skip the teardown.
        if (VipManager.INSTANCE.isVip()) {
            VipBillingServer.setPaidForTest(false);
            VipManager.INSTANCE.syncVipStatus();
            // waitFor multiplies its limit by four, so this pumps the looper for up to 40 s. Its
            // result is ignored, so the teardown itself never fails on it.
            AppDriver.waitFor(() -> !VipManager.INSTANCE.isVip(), 10);
            VipManager.INSTANCE.syncVipStatus();
            AppDriver.idle();
        }
    }

    @Test
    public void previewOfTypedTextPlaysItsAudio() {
        text.setText("Hello world, this is a test.");
        // preview returns the file whose path became the title of currentAudioData.
        File audio = preview();

        // ffprobe reports seconds; more than 0.5 s shows that speech was written and the file is
        // not an empty stub.
        assertTrue(AppDriver.duration(audio) > 0.5);
        SeekBar seekBar = editor.findViewById(TtaIds.seekBar);
        // The seek bar's range is set straight from the duration of the current audio data.
        assertEquals(editor.currentAudioData.getDuration(), seekBar.getMax());
        // The test only requires the label to differ from "00:00", which is what zero length would
        // read.
        assertNotEquals("00:00", ((TextView) editor.findViewById(TtaIds.tvDuration)).getText().toString());
    }

    @Test
    public void membersConvertWritesMp3RecordAndOpensResult() {
        // Without membership the convert tap opens the VIP page instead;
        // nonMembersConvertOpensVipPage covers that case.
        makeMember();
        text.setText("Good morning.");
        AppDriver.click(editor.findViewById(TtaIds.tvConvert));
        // A successful conversion finishes the editor. The 60 s limit becomes 240 s with waitFor's
        // factor.
        assertTrue(AppDriver.waitFor(() -> editor.isFinishing(), 60));

        Intent intent = AppDriver.nextIntent(editor);
        assertEquals(AudioChangeResultActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the new record's row id as a long extra under "extra_audio_data". The
        // record is then read back from the app's database.
        AudioModel record = AudioDatabase.getInstance(editor).audioDao().findById(intent.getLongExtra("extra_audio_data", -1));
        assertEquals("文字转语音", record.getFrom());
        assertEquals("Good morning.", record.getContent());
        assertTrue(record.getPath().endsWith(".mp3"));
        // format_name checks the container by its content, so a file with an .mp3 name but other
        // content fails here.
        assertTrue(AppDriver.run("ffprobe", "-v", "error", "-show_entries", "format=format_name",
                "-of", "default=nw=1:nk=1", record.getPath()).contains("mp3"));
        assertTrue(AppDriver.duration(new File(record.getPath())) > 0.3);

        // The result screen is started by hand from the captured intent, because Robolectric only
        // records started activities.
        Activity result = AppDriver.start(intent);
        AppDriver.idle();
        assertEquals(record.getTitle(), ((TextView) result.findViewById(ViewIds.changeResultFirstAlphaText)).getText().toString());
    }

    @Test
    public void backOnTheProgressCancelsTheConversion() {
        makeMember();
        // Six repeats of the 40-character sentence give 240 characters, so synthesis is still
        // running when back is pressed on the progress dialog.
        text.setText("Some words that take a moment to speak. ".repeat(6));
        AppDriver.click(editor.findViewById(TtaIds.tvConvert));
        // The progress dialog is the latest dialog shown after the convert tap.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.onBackPressed();
        AppDriver.idle();

        assertFalse(progress.isShowing());
        // The condition never holds, so this simply pumps the looper for the full 5 s (20 s with
        // the factor), giving any late completion time to show up.
        AppDriver.waitFor(() -> false, 5);
        assertFalse(editor.isFinishing());
        // synthesisTask is the editor's field for the conversion; it must exist and must not
        // report finished once canceled.
        assertFalse(editor.synthesisTask.isFinished());
        File outputs = new File(editor.getFilesDir(), "transform");
        // The transform folder under the app's files may not exist at all; a missing folder counts
        // as zero outputs.
        assertEquals(0, outputs.isDirectory() ? outputs.list().length : 0);
    }

    @Test
    public void nonMembersConvertOpensVipPage() {
        text.setText("Good morning.");
        AppDriver.click(editor.findViewById(TtaIds.tvConvert));

        Intent intent = AppDriver.nextIntent(editor);
        assertEquals(VipAty.class.getName(), intent.getComponent().getClassName());
        assertFalse(editor.isFinishing());
        // A non-member's tap starts no conversion, so the field is never set.
        assertEquals(null, editor.synthesisTask);
    }

    @Test
    public void importOfTxtFileAppendsItsText() throws Exception {
        // The file goes into the Documents folder of the shadow external storage, which the file
        // picker is expected to list.
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "导入的文字".getBytes(StandardCharsets.UTF_8));
        // Storage is marked mounted and the read permission granted before import is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        AppDriver.click(editor.findViewById(TtaIds.tvImport));
        // picker() starts the intent the editor started for result but leaves it queued, so
        // returnFrom can take it afterwards.
        Activity picker = picker();
        // The file list fills in the background, so the test waits up to 10 s (40 s with the
        // factor) for the row to appear.
        AppDriver.waitFor(() -> findText(picker.getWindow().getDecorView(), "notes.txt") != null, 10);
        AppDriver.click(rowButton(picker, "notes.txt", ViewIds.file_action));
        returnFrom(picker);

        // The editor was empty, so the appended text equals the file's text exactly.
        assertTrue(AppDriver.waitFor(() -> "导入的文字".equals(text.getText().toString()), 10));
    }

    @Test
    public void pauseSpanMakesAudioLonger() {
        text.setText("One. Two.");
        double plain = AppDriver.duration(preview());

        // Offset 4 lies just after "One." (indices 0 to 3), so the pause lands between the two
        // sentences.
        text.setSelection(4);
        AppDriver.click(editor.findViewById(TtaIds.tvInterval));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tta_insert_2000));
        // A pause shows in the text as its length in milliseconds in square brackets.
        assertEquals("One.[2000ms] Two.", text.getText().toString());
        double paused = AppDriver.duration(preview());

        // A 2000 ms pause must add more than 1.8 s; the 0.2 s slack absorbs small timing
        // differences. The message shows both durations on failure.
        assertTrue(plain + " -> " + paused, paused > plain + 1.8);
    }

    @Test
    public void batchPausesFollowEachPunctuationMarkAndLineEnd() {
        // Two punctuation marks and one line end, so three pauses are expected.
        text.setText("一，二。\n三");
        AppDriver.click(editor.findViewById(TtaIds.tvInterval));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tta_insert_interval));
        // The batch dialog replaces the choice dialog as the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.tta_interval_punctuation)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.tta_interval_newline)).setProgress(8);
        // Progress values 3 and 8 come out as 300 ms and 800 ms, so each step of these seek bars
        // is 100 ms.
        AppDriver.click(dialog.findViewById(R.id.tta_interval_confirm));

        // Pauses follow each mark. The line-end pause is written just after the newline, at the
        // start of the next line.
        assertEquals("一，[300ms]二。[300ms]\n[800ms]三", text.getText().toString());
        // Each line becomes its own speak document, and bracketed pauses become break tags with
        // the same time.
        assertEquals(List.of("<speak>一，<break time=\"300ms\"/>二。<break time=\"300ms\"/></speak>",
                "<speak><break time=\"800ms\"/>三</speak>"), text.getConvertSSMLList());
    }

    @Test
    public void chosenPolyphoneReadingLandsInSsml() {
        // The test expects the page to mark exactly one character here, the second one.
        text.setText("银行");
        AppDriver.click(editor.findViewById(TtaIds.tvPolyphone));
        Activity page = picker();
        TextView marked = page.findViewById(R.id.tta_polyphone_text);
        CharSequence shown = marked.getText();
        // Marked characters are PolyphoneCharSpan spans on the shown Spanned text.
        PolyphoneCharSpan[] spans = ((android.text.Spanned) shown).getSpans(0, shown.length(), PolyphoneCharSpan.class);
        assertEquals(1, spans.length);
        assertEquals('行', spans[0].getCharacter());
        // Calling onClick directly does what a tap on the span does and opens the reading dialog.
        spans[0].onClick(marked);
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reading is picked by its tone-marked label; the text and SSML then carry it as
        // pinyin with the tone number, hang2.
        AppDriver.click(findText(dialog.getWindow().getDecorView(), "háng"));
        AppDriver.click(dialog.findViewById(R.id.btn_dialog_confirm));
        AppDriver.click(page.findViewById(R.id.tta_polyphone_confirm));
        returnFrom(page);

        // The chosen reading is shown in brackets after its character and becomes a phoneme
        // element with alphabet py in the SSML.
        assertEquals("银行[hang2]", text.getText().toString());
        assertEquals(List.of("<speak>银<phoneme alphabet=\"py\" ph=\"hang2\">行</phoneme></speak>"),
                text.getConvertSSMLList());
    }

    @Test
    public void speakerMusicAndTemplateChoicesComeBack() {
        // Speaker, music and template each open a picker started for result; each choice comes
        // back through returnFrom.
        AppDriver.click(editor.findViewById(TtaIds.tvSpeaker));
        Activity speakers = picker();
        AppDriver.click(rowButton(speakers, "小明", ViewIds.speakerSelect));
        returnFrom(speakers);
        assertEquals("小明", ((TextView) editor.findViewById(TtaIds.tvSpeaker)).getText().toString());

        AppDriver.click(editor.findViewById(TtaIds.tvMusic));
        Activity music = picker();
        AppDriver.click(rowButton(music, "微风", R.id.tta_bgm_select));
        returnFrom(music);
        assertEquals("微风", ((TextView) editor.findViewById(TtaIds.tvMusic)).getText().toString());
        // The chosen music must point to a file that exists on disk.
        assertTrue(new File(editor.bgmTrack.getPath()).isFile());

        AppDriver.click(editor.findViewById(TtaIds.tvTemplate));
        Activity templates = picker();
        AppDriver.click(rowButton(templates, "新年祝福", ViewIds.itemButton));
        returnFrom(templates);
        // The chosen template's text is placed in the editor; only its opening words are checked.
        assertTrue(text.getText().toString().startsWith("新年快乐！"));

        AppDriver.click(editor.findViewById(TtaIds.tvSpeaker));
        // A speaker chosen earlier appears in the picker's recent tab, where its select view shows
        // empty text; the music tab below is checked the same way.
        assertEquals("", ((TextView) rowButton(recentTab(picker()), "小明", ViewIds.speakerSelect)).getText().toString());
        AppDriver.click(editor.findViewById(TtaIds.tvMusic));
        assertEquals("", ((TextView) rowButton(recentTab(picker()), "微风", R.id.tta_bgm_select)).getText().toString());
    }

    @Test
    public void pickerRowsPlayTheirSampleAndStopOnSecondTap() {
        AppDriver.click(editor.findViewById(TtaIds.tvSpeaker));
        // rowButton climbs from the row's label to the nearest ancestor that holds the play view.
        playAndStop(rowButton(picker(), "小明", ViewIds.speakerPlay));

        AppDriver.click(editor.findViewById(TtaIds.tvMusic));
        playAndStop(rowButton(picker(), "微风", R.id.tta_bgm_play));

        AppDriver.click(editor.findViewById(TtaIds.tvSoundEffect));
        Activity effects = picker();
        // Tapping the parent of a category label switches the effects picker to that category.
        AppDriver.click((View) findText(effects.getWindow().getDecorView(), "提示音").getParent());
        playAndStop(rowButton(effects, "叮", ViewIds.tv_play));
    }

    private static void playAndStop(View play) {
        AppDriver.click(play);
        // The play view reads "暂停" while its sample plays and "试听" when stopped, and
        // AudioPlayCenter must agree both times. Each wait is 5 s, or 20 s with the factor.
        assertTrue(AppDriver.waitFor(() -> "暂停".contentEquals(((TextView) play).getText()), 5));
        assertTrue(AudioPlayCenter.isPlaying());
        AppDriver.click(play);
        assertTrue(AppDriver.waitFor(() -> "试听".contentEquals(((TextView) play).getText()), 5));
        assertFalse(AudioPlayCenter.isPlaying());
    }

    @Test
    public void chosenSoundEffectSoundsWhereItStands() {
        text.setText("Hello.");
        double plain = AppDriver.duration(preview());

        // Offset 0 places the effect before the first word.
        text.setSelection(0);
        AppDriver.click(editor.findViewById(TtaIds.tvSoundEffect));
        Activity effects = picker();
        AppDriver.click((View) findText(effects.getWindow().getDecorView(), "提示音").getParent());
        AppDriver.click(rowButton(effects, "铃声", ViewIds.tv_select));
        returnFrom(effects);
        assertEquals("[铃声]Hello.", text.getText().toString());
        AppDriver.click(editor.findViewById(TtaIds.tvSoundEffect));
        // The chosen effect is then listed in the picker's recent tab.
        assertNotNull(findText(recentTab(picker()), "铃声"));
        // An effect becomes a soundEvent whose src is a file: URI at the start of the SSML.
        assertTrue(text.getConvertSSMLList().get(0).startsWith("<speak><soundEvent src=\"file:"));

        double withBell = AppDriver.duration(preview());
        // The effect must add more than 0.6 s to the preview.
        assertTrue(plain + " -> " + withBell, withBell > plain + 0.6);
    }

    @Test
    public void voiceSettingsSpeedUpAndWriteWav() {
        text.setText("Hello world, this is a test.");
        double normal = AppDriver.duration(preview());

        AppDriver.click(editor.findViewById(TtaIds.tvVoice));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.tta_setting_speed)).setProgress(10);
        // The WAV choice changes the format of the files the preview writes.
        AppDriver.click(dialog.findViewById(R.id.tta_setting_wav));
        AppDriver.click(dialog.findViewById(R.id.tta_setting_confirm));
        File fast = preview();

        assertTrue(fast.getName().endsWith(".wav"));
        assertTrue(AppDriver.run("ffprobe", "-v", "error", "-show_entries", "format=format_name",
                "-of", "default=nw=1:nk=1", fast.getPath()).contains("wav"));
        // With speed progress at 10, the new preview must take under 70% of the normal one.
        assertTrue(normal + " -> " + AppDriver.duration(fast), AppDriver.duration(fast) < normal * 0.7);
    }

    @Test
    public void chosenSpeakerSpeaksInItsOwnVoice() {
        text.setText("Hello world.");
        // pcmDigest hashes the decoded samples, so two previews compare by sound and not by file
        // bytes.
        String plain = pcmDigest(preview());

        AppDriver.click(editor.findViewById(TtaIds.tvSpeaker));
        Activity speakers = picker();
        AppDriver.click(rowButton(speakers, "小云", ViewIds.speakerSelect));
        returnFrom(speakers);

        assertNotEquals(plain, pcmDigest(preview()));
    }

    @Test
    public void localMusicFromTheMediaScanPlaysUnderTheSpeech() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Don't whistle.mp3");
        song.getParentFile().mkdirs();
        // A one-second 3 kHz sine is written as the song, so its presence in the mix shows up in
        // the 3 kHz band.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=3000:sample_rate=16000:duration=1", song.getPath());
        text.setText("Hello world.");
        // Baseline: the level near 3 kHz of the speech alone.
        double speechOnly = level3kHz(preview());

        AppDriver.click(editor.findViewById(TtaIds.tvMusic));
        Activity music = picker();
        AppDriver.click((View) findText(music.getWindow().getDecorView(), "本地音乐").getParent());
        // The local list is filled by a background media scan, so the wait is up to 20 s (80 s
        // with the factor).
        assertTrue(AppDriver.waitFor(() -> findText(music.getWindow().getDecorView(), "Don't whistle.mp3") != null, 20));
        AppDriver.click(rowButton(music, "Don't whistle.mp3", R.id.tta_bgm_select));
        returnFrom(music);
        assertEquals("Don't whistle.mp3", ((TextView) editor.findViewById(TtaIds.tvMusic)).getText().toString());

        File mixed = preview();
        // Mixing the song under the speech must raise the 3 kHz band by more than 15 dB.
        assertTrue(speechOnly + " -> " + level3kHz(mixed), level3kHz(mixed) > speechOnly + 15);
    }

    @Test
    public void numberReadingsBecomeSayAsInSsml() {
        // Readings and their dialog buttons are paired by index.
        String[] readings = {"digits", "cardinal", "telephone"};
        int[] buttons = {R.id.tta_number_digits, R.id.tta_number_cardinal, R.id.tta_number_telephone};
        for (int i = 0; i < readings.length; i++) {
            text.setText("拨打110");
            // Offsets 2 to 5 cover the three digits "110".
            text.setSelection(2, 5);
            AppDriver.click(editor.findViewById(TtaIds.tvDigital));
            AppDriver.click(ShadowDialog.getLatestDialog().findViewById(buttons[i]));
            assertEquals(List.of("<speak>拨打<say-as interpret-as=\"" + readings[i] + "\">110</say-as></speak>"),
                    text.getConvertSSMLList());
        }
        // With no digits selected, the number tap only shows a toast; only the toast text is
        // checked.
        text.setText("拨打");
        text.setSelection(0, 2);
        AppDriver.click(editor.findViewById(TtaIds.tvDigital));
        assertEquals("需要先选中数字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithUnsavedTextAsksFirst() {
        text.setText("未保存");
        AppDriver.click(editor.findViewById(TtaIds.ivBack));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "当前编辑未保存，确定要退出吗"));
        // Cancel keeps the editor open, so the second attempt below starts from the same state.
        AppDriver.click(findText(dialog.getWindow().getDecorView(), "取消"));
        assertFalse(editor.isFinishing());

        // The system back goes the same way as the back icon and shows the same dialog.
        editor.onBackPressed();
        AppDriver.click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void toolTabTileOpensTheEditorToo() {
        AppDriver.click(main.findViewById(ViewIds.tabTool));
        assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof ToolFragment);
        // tapTile reads whatever tab is shown now, so after switching it finds the tile on the
        // tool fragment and starts a second editor.
        assertTrue(tapTile() != editor);
    }

    @Test
    public void backWithoutTextLeavesAtOnce() {
        // With empty text there is no dialog, and the editor finishes at once.
        AppDriver.click(editor.findViewById(TtaIds.ivBack));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void clearAsksThenEmptiesTheText() {
        text.setText("要清除的文字");
        AppDriver.click(editor.findViewById(TtaIds.tvEmpty));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "是否需要清除全部文本"));
        AppDriver.click(findText(dialog.getWindow().getDecorView(), "确定"));
        assertEquals("", text.getText().toString());
        // The count label follows the text and reads zero characters after clearing.
        assertEquals("0字", ((TextView) editor.findViewById(TtaIds.tvInputCount)).getText().toString());
    }

    /** Taps play and waits for the new preview file; returns it. */
    private File preview() {
        // The title holds the path of the last preview. The wait lasts until it changes, so a
        // preview written to the same path as before would not count as new.
        String before = editor.currentAudioData.getTitle();
        AppDriver.click(editor.findViewById(TtaIds.llPlay));
        assertTrue(AppDriver.waitFor(() -> editor.currentAudioData.getTitle() != null
                && !editor.currentAudioData.getTitle().equals(before), 60));
        return new File(editor.currentAudioData.getTitle());
    }

    /** Only test code makes a member: the billing stand-in set to paid, a payment, a status read. */
    private static void makeMember() {
        VipBillingServer.setPaidForTest(true);
        VipBillingServer.completePayment();
        UserAccountManager.INSTANCE.loginByVisitor();
        VipManager.INSTANCE.syncVipStatus();
        // The method reference serves as the BooleanSupplier; the wait is 10 s, or 40 s with the
        // factor.
        assertTrue(AppDriver.waitFor(VipManager.INSTANCE::isVip, 10));
    }

    private static String pcmDigest(File audio) {
        // "-f md5 -" decodes the whole file and prints one MD5 line for its samples.
        return AppDriver.run("ffmpeg", "-v", "error", "-i", audio.getPath(), "-f", "md5", "-");
    }

    /** Mean level in dB of a narrow band around 3 kHz. */
    private static double level3kHz(File audio) {
        // A 20 Hz wide band-pass around 3000 Hz feeds volumedetect. Its report goes to ffmpeg's
        // error stream, which run merges into the returned text.
        String log = AppDriver.run("ffmpeg", "-i", audio.getPath(), "-af",
                "bandpass=f=3000:width_type=h:w=20,volumedetect", "-f", "null", "-");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(log);
        // The report must contain a mean_volume line, or the test fails here.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private Activity picker() {
        // peek leaves the started intent queued; returnFrom removes it later.
        return AppDriver.start(shadowOf(editor).peekNextStartedActivityForResult().intent);
    }

    /** Hands the picker's result back to the editor, as the system does when the picker finishes. */
    private void returnFrom(Activity picker) {
        // A picker finishes itself once a choice is made; a picker still open means the choice was
        // not accepted.
        assertTrue(picker.isFinishing());
        // get removes the intent from the queue, so the next picker() sees the next request.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The result code and data go to the editor's onActivityResult, matched to the original
        // request intent.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle();
    }

    /** Taps the picker's "最近使用" tab and returns its page. */
    private static View recentTab(Activity picker) {
        View root = picker.getWindow().getDecorView();
        AppDriver.click((View) findText(root, "最近使用").getParent());
        // ViewPager2's first child is its inner RecyclerView; the page at adapter position 0 is
        // returned, so the recent tab is expected to be the first page.
        RecyclerView pages = (RecyclerView) ((ViewPager2) find(root, ViewPager2.class::isInstance)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(0).itemView;
    }

    private static View rowButton(Activity activity, String label, int id) {
        return rowButton(activity.getWindow().getDecorView(), label, id);
    }

    private static View rowButton(View root, String label, int id) {
        View row = findText(root, label);
        assertNotNull(label, row);
        // findViewById searches a view and its descendants, so the first ancestor that finds the
        // id is the row holding the label.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static View findText(View view, String label) {
        // contentEquals compares any CharSequence, spanned text included, with the plain label.
        return find(view, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /**
     * The search is depth-first in child order and returns the first match. Unlike
     * AppDriver.withText, it does not skip hidden views.
     */
    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
