/*
 * Drives speech-to-text through the app's own screens. Each test seeds a record with
 * TransformHelper for a file made by the AppDriver helpers, opens the list from the home or tool
 * tab, taps the row's convert button and confirms the ASR config sheet. The conversion finishes
 * asynchronously, so waitStarted polls for the result screen's intent before the tests check the
 * database row through dao and the texts on screen. Storage is granted before each test and
 * membership is cleared after, so free-trial and member cases start from the same state.
 */
package com.qihoo.audio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elraro.database.AudioDao;
import com.elraro.database.AudioDatabase;
import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.config.ASRCfgFragment;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.elraro.usual.picker.SectionPicker;
import com.google.gson.Gson;
import com.qihoo360.crazyidiom.common.interfaces.IMineService;

import norratra.AsrConfig;
import norratra.AudioModel;
import norratra.LoadingDialog;
import norratra.PickerItem;
import norratra.SpCache;
import norratra.TransformHelper;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Audio and video to text from the home and tool tabs, with the free trial and the engine's errors. */
@RunWith(RobolectricTestRunner.class)
public class AudioToTextTest {

    /**
     * Grants both storage permissions before every test, so the list screens and the conversion
     * can read files without a permission prompt.
     */
    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void spokenFileFromHomeIsTranscribedSavedAndShown() {
        MainActivity main = AppDriver.launchMain();
        // Source type 1 stores the record as audio; the id of the returned model is what the
        // result intent must carry.
        AudioModel record = record(speechFile("hello.wav"), 1);

        // The home screen's second icon opens the list of audio records, which is the next started
        // activity.
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);
        convert(list, record);
        // The dialog is read right after confirming, before any idle, so it is the loading dialog
        // the conversion opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        // The result intent appears only when the conversion has ended; idling once more lets the
        // list dismiss its loading dialog, as the next assertion checks.
        Intent result = waitStarted(list);
        AppDriver.idle();
        assertFalse(loading.isShowing());
        AudioModel row = dao().findById(record.getId());
        assertEquals(1, row.getStatus());
        assertFalse(row.getResultText().trim().isEmpty());
        assertEquals(AudioChangeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(record.getId(), result.getLongExtra("extra_audio_data", -1));
        Activity screen = AppDriver.start(result);
        assertEquals(row.getResultText(), text(screen, ViewIds.changeResultSecondEditText));
        // No membership was granted in this test, and the result screen's round button shows the
        // membership label rather than a convert action.
        assertEquals("开通会员转文字", text(screen, ViewIds.changeResultRoundText));
    }

    @Test
    public void videoFromToolTabHasItsSoundExtractedAndTranscribed() {
        MainActivity main = AppDriver.launchMain();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File wav = speechFile("voice.wav");
        File video = new File(dir, "clip.mp4");
        // ffmpeg muxes a 160x120 blue video at 10 fps with the speech WAV as AAC audio; -shortest
        // cuts the video to the speech length. The WAV is then deleted, leaving the video as the
        // only source.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=160x120:r=10",
                "-i", wav.getPath(), "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.getPath());
        wav.delete();
        // Source type 2 stores the record as video, which makes the conversion extract its sound
        // first.
        AudioModel record = record(video, 2);

        AppDriver.click(main.findViewById(ViewIds.tabTool));
        AppDriver.click(AppDriver.withText(main.getWindow().getDecorView(), "视频转文字"));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);
        convert(list, record);

        // For video, the result intent names a new record for the extracted sound rather than the
        // video record. That record must carry the tool's source name, an mp3 path, a copy of the
        // text and more than one second of audio.
        long extractedId = waitStarted(list).getLongExtra("extra_audio_data", -1);
        AudioModel row = dao().findById(record.getId());
        assertEquals(1, row.getStatus());
        assertFalse(row.getResultText().trim().isEmpty());
        AudioModel extracted = dao().findById(extractedId);
        assertEquals("视频转文字", extracted.getSourceName());
        assertEquals(row.getResultText(), extracted.getResultText());
        assertTrue(extracted.getPath().endsWith(".mp3"));
        assertTrue(AppDriver.duration(new File(extracted.getPath())) > 1);
    }

    @Test
    public void rowBoxPlaysThePreviewAndImportOpensTheImportScreen() {
        MainActivity main = AppDriver.launchMain();
        File file = speechFile("preview.wav");
        AudioModel record = record(file, 1);
        // Registers a 3000 ms duration for the record's URI with ShadowMediaPlayer, so the preview
        // player can prepare that data source; Robolectric's player does not play sources it has
        // no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(record.getUri())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        Activity list = AppDriver.next(main);

        // rowView waits until the list has bound a row whose tagged record points at this file,
        // then returns the row's checkbox.
        View box = rowView(list, file, R.id.id_checkbox);
        AppDriver.click(box);
        assertTrue(AudioPlayCenter.isPlaying());
        AppDriver.click(box);
        assertFalse(AudioPlayCenter.isPlaying());

        // The import button opens the importer and passes AUDIO_TO_TEXT as its action extra.
        AppDriver.click(list.findViewById(R.id.tv_import));
        Intent importing = AppDriver.nextIntent(list);
        assertEquals(AudioImportActivity.class.getName(), importing.getComponent().getClassName());
        assertEquals(ToolActionEvent.AUDIO_TO_TEXT, importing.getSerializableExtra("AUDIO_ACTION_NAME"));
    }

    /**
     * Three taps trace the free trial: the 61-second clip goes straight to the VIP page with no
     * sheet; the 5-second clip gets the sheet once; the same clip tapped again goes to VIP.
     */
    @Test
    public void freeTrialIsOneShortClipPerTypeThenTheVipPage() {
        MainActivity main = AppDriver.launchMain();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File longClip = AppDriver.tone(new File(dir, "long.wav"), 61);
        File shortClip = AppDriver.tone(new File(dir, "short.wav"), 5);
        record(longClip, 1);
        record(shortClip, 1);
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);

        AppDriver.click(convertButton(list, longClip));
        assertNull(sheet(list));
        assertEquals(VipAty.class.getName(), AppDriver.nextIntent(list).getComponent().getClassName());

        AppDriver.click(convertButton(list, shortClip));
        // Tapping the sheet's first text button starts no screen, yet the next tap on the same
        // clip is sent to VIP, so the single trial is spent by this point.
        AppDriver.click(sheet(list).requireView().findViewById(ViewIds.asr_cfg_first_text));
        assertNull(AppDriver.nextIntent(list));

        AppDriver.click(convertButton(list, shortClip));
        assertNull(sheet(list));
        assertEquals(VipAty.class.getName(), AppDriver.nextIntent(list).getComponent().getClassName());
    }

    @Test
    public void missingFileEndsInAnErrorToast() {
        MainActivity main = AppDriver.launchMain();
        File file = speechFile("gone.wav");
        AudioModel record = record(file, 1);
        // The record was created while the file existed; deleting it afterwards makes the engine
        // fail during conversion.
        assertTrue(file.delete());
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);
        convert(list, record);

        // Waits up to the limit of 30 for any toast, then checks its error prefix, that the status
        // stays 0 and that no result screen started.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("转写错误"));
        assertEquals(0, dao().findById(record.getId()).getStatus());
        assertNull(AppDriver.nextIntent(list));
    }

    @Test
    public void memberConvertsARecordFromTheResultScreen() {
        AppDriver.launchMain();
        AppDriver.lifetimeMember();
        AudioModel record = record(speechFile("note.wav"), 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioChangeResultActivity.class);
        open.putExtra("extra_audio_data", record.getId());
        FragmentActivity screen = (FragmentActivity) AppDriver.start(open);
        TextView text = screen.findViewById(ViewIds.changeResultSecondEditText);
        // Before conversion the result text is hidden; after the member confirms on the sheet it
        // becomes visible and holds the same text the row stores.
        assertEquals(View.GONE, text.getVisibility());

        AppDriver.click(screen.findViewById(ViewIds.changeResultRoundText));
        // The sheet's second text button is the confirm action, the same one convert taps.
        AppDriver.click(sheet(screen).requireView().findViewById(ViewIds.asr_cfg_second_text));

        assertTrue(AppDriver.waitFor(() -> text.getVisibility() == View.VISIBLE, 60));
        AudioModel row = dao().findById(record.getId());
        assertEquals(1, row.getStatus());
        assertFalse(row.getResultText().trim().isEmpty());
        assertEquals(row.getResultText(), text.getText().toString());
    }

    @Test
    public void configSheetChoiceIsSavedAndReadBackOnTheNextConversion() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.lifetimeMember();
        AudioModel first = record(speechFile("one.wav"), 1);
        AudioModel second = record(speechFile("two.wav"), 1);
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);

        AppDriver.click(convertButton(list, new File(first.getPath())));
        View sheet = sheet(list).requireView();
        // A fresh sheet hides the first picker, shows English with the US accent, and has the
        // show-every-time label selected.
        assertEquals(View.GONE, sheet.findViewById(ViewIds.asr_cfg_first_picker).getVisibility());
        assertEquals("英语", shown(sheet.findViewById(ViewIds.asr_cfg_second_picker)));
        assertEquals("美式英语", shown(sheet.findViewById(ViewIds.asr_cfg_third_picker)));
        View showEveryTime = sheet.findViewById(ViewIds.asr_cfg_label_text);
        assertTrue(showEveryTime.isSelected());
        // Deselecting show-every-time before confirming is what stores speech_cfg as false, so the
        // next conversion skips the sheet.
        AppDriver.click(showEveryTime);
        AppDriver.click(sheet.findViewById(ViewIds.asr_cfg_second_text));
        Intent result = waitStarted(list);
        assertEquals(first.getId(), result.getLongExtra("extra_audio_data", -1));
        TextView shown = AppDriver.start(result).findViewById(ViewIds.changeResultSecondEditText);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(dao().findById(first.getId()).getResultText(), shown.getText().toString());

        // The mine service is fetched by its route; passing true as the default shows that the
        // false read back was actually stored.
        IMineService mine = (IMineService) norratra.ServiceManager.getInstance().build("/mine/MineServiceImpl").navigation();
        assertEquals(Boolean.FALSE, mine.fetchSetting("speech_cfg", true));
        // The chosen config is stored as JSON under this key; parsing it back gives the language
        // code en-us and the accent label as lang.
        AsrConfig saved = new Gson().fromJson(SpCache.getString("nui_cur_file_speech_cfg", ""), AsrConfig.class);
        assertEquals("en-us", saved.getLanguage());
        assertEquals("美式英语", saved.lang);

        AppDriver.click(convertButton(list, new File(second.getPath())));
        // With show-every-time off, the second record's convert tap opens no sheet and goes
        // straight to its result screen.
        assertNull(sheet(list));
        assertEquals(second.getId(), waitStarted(list).getLongExtra("extra_audio_data", -1));
    }

    @Test
    public void configPickerWithMoreChoicesThanRowsWrapsPastItsFirst() {
        // Seven choices in a 500-pixel-high picker: starting at choice 0, scrolling by one item
        // height makes choice 6, the last, current, so the wheel wraps instead of stopping at its
        // first item.
        SectionPicker<PickerItem> picker = new SectionPicker<>(RuntimeEnvironment.getApplication(), null);
        List<PickerItem> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            PickerItem item = new PickerItem();
            item.text = "choice " + i;
            items.add(item);
        }
        picker.setDisplayedValues(items);
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 600, 500);
        picker.scrollBy(0, picker.itemHeight);
        assertEquals("choice 6", shown(picker));
    }

    @Test
    public void recordOverHalfAnHourIsCutIntoPiecesAndTheSpokenPieceTranscribed() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.lifetimeMember();
        Application app = RuntimeEnvironment.getApplication();
        File wav = speechFile("end.wav");
        File file = new File(app.getFilesDir(), "meeting.mp3");
        // 1850 seconds of 16 kHz mono silence followed by the speech puts the file over half an
        // hour. The speech is resampled to 16 kHz mono first because concat needs both inputs in
        // the same format.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-t", "1850", "-i", "anullsrc=r=16000:cl=mono",
                "-i", wav.getPath(), "-filter_complex", "[1:a]aresample=16000,aformat=channel_layouts=mono[s];[0:a][s]concat=n=2:v=0:a=1",
                file.getPath());
        AudioModel record = record(file, 1);
        AppDriver.click(main.findViewById(ViewIds.home_second_icon));
        FragmentActivity list = (FragmentActivity) AppDriver.next(main);
        convert(list, record);

        // The text comes from the spoken final piece, and the a2t cache folder is empty
        // afterwards, so the cut pieces do not stay there.
        assertEquals(record.getId(), waitStarted(list).getLongExtra("extra_audio_data", -1));
        assertFalse(dao().findById(record.getId()).getResultText().trim().isEmpty());
        assertEquals(0, new File(app.getCacheDir(), "a2t").list().length);
    }

    @After
    public void noMember() {
        // Undoes lifetimeMember after every test, so later tests see a non-member and the
        // free-trial rules apply.
        AppDriver.member(false);
    }

    private static File speechFile(String name) {
        // Every speech file is synthesized from the same English sentence into the app's files
        // directory.
        return AppDriver.speech(new File(RuntimeEnvironment.getApplication().getFilesDir(), name),
                "hello world, this is a test of speech recognition");
    }

    /** The record an import leaves for the file: 1 audio, 2 video. */
    private static AudioModel record(File file, int sourceType) {
        Application app = RuntimeEnvironment.getApplication();
        // The file passes through AppDriver.probed before the model is created; the tests later
        // look up the returned model's id in the dao.
        return TransformHelper.INSTANCE.createAudioModel(app, AppDriver.probed(file).getPath(), "导入", "", sourceType, "", "");
    }

    /** Taps the record's "转成文字" and confirms the ASR sheet. */
    private static void convert(FragmentActivity list, AudioModel record) {
        // The row is matched by the record's path, then the sheet's second text button confirms
        // the conversion.
        AppDriver.click(convertButton(list, new File(record.getPath())));
        AppDriver.click(sheet(list).requireView().findViewById(ViewIds.asr_cfg_second_text));
    }

    private static ASRCfgFragment sheet(FragmentActivity list) {
        // Returns null when no sheet is attached under that tag, which the trial and saved-config
        // tests assert.
        return (ASRCfgFragment) list.getSupportFragmentManager().findFragmentByTag("ASRCfgFragment");
    }

    /** The "转成文字" button of the row showing the file, once the list shows it. */
    private static View convertButton(Activity list, File file) {
        return rowView(list, file, R.id.id_convert_to_text);
    }

    /**
     * Each poll measures and lays out the list at 1080x1920 so its rows get bound, then matches
     * each row by the record tagged on its convert button. Only rows that fit in that area are
     * searched; if none matches within the limit of 10, it throws an AssertionError naming the
     * file.
     */
    private static View rowView(Activity list, File file, int id) {
        RecyclerView rv = list.findViewById(R.id.rv_audios);
        View[] found = new View[1];
        AppDriver.waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                AudioModel item = (AudioModel) row.findViewById(R.id.id_convert_to_text).getTag();
                if (file.getPath().equals(item.getPath())) {
                    found[0] = row.findViewById(id);
                }
            }
            return found[0] != null;
        }, 10);
        if (found[0] == null) {
            throw new AssertionError("no row for " + file);
        }
        return found[0];
    }

    /** The screen the transcription opens when it ends. */
    private static Intent waitStarted(Activity list) {
        // The one-element array lets the lambda keep the intent it polled, since nextIntent hands
        // out each started intent only once. The wait limit of 60 covers the whole transcription.
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (started[0] = AppDriver.nextIntent(list)) != null, 60));
        return started[0];
    }

    private static AudioDao dao() {
        return AudioDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).audioDao();
    }

    private static String shown(SectionPicker<PickerItem> picker) {
        // Reads the label of the item at the picker's current value index.
        return picker.displayedValues.get(picker.value).text;
    }

    private static String text(Activity activity, int id) {
        // Casts the found view to TextView, so the id must name a text view on that screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
