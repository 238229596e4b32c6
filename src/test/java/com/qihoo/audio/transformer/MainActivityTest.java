/*
 * Starts MainActivity the way another app would: with ACTION_VIEW on a file URI, or with
 * ACTION_SEND carrying EXTRA_STREAM. Each test checks the import toast, the intent carrying the
 * new record's id, and that record in the audio table. The second test then follows the home
 * list's more dialog into the format sheet, which must refuse AAC for the imported aac file.
 */
package com.qihoo.audio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import com.qihoo.audio.transformer.select.BottomFormatFragment;

import java.io.File;

import norratra.AudioModel;
import norratra.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fileOpenedFromAnotherAppIsImportedAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // A 1 s file in the external cache dir stands in for a file owned by another app.
        File song = AppDriver.tone(new File(app.getExternalCacheDir(), "song.mp3"), 1);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(song)).setClass(app, MainActivity.class);
        Activity main = AppDriver.start(open);

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        assertEquals("导入文件成功", ShadowToast.getTextOfLatestToast());
        Intent result = AppDriver.nextIntent(main);
        assertEquals(AudioChangeResultActivity.class.getName(), result.getComponent().getClassName());
        AudioModel row = AudioDatabase.getInstance(app).audioDao().findById(result.getLongExtra("extra_audio_data", -1));
        assertEquals("导入", row.getFrom());
        // The record points to a new path holding the same number of bytes, so the app imports a
        // copy rather than referencing the original.
        assertNotEquals(song.getPath(), row.getPath());
        assertEquals(song.length(), new File(row.getPath()).length());
    }

    @Test
    public void aacSentFromAnotherAppIsRecordedAsAacAndItsFormatSheetRefusesAac() {
        Application app = RuntimeEnvironment.getApplication();
        File song = AppDriver.tone(new File(app.getExternalCacheDir(), "song.aac"), 1);
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(song))
                .setClass(app, MainActivity.class);
        MainActivity main = (MainActivity) AppDriver.start(send);
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        // The record's id travels in the started intent as extra_audio_data, with -1 when it is
        // missing.
        long id = AppDriver.nextIntent(main).getLongExtra("extra_audio_data", -1);
        assertEquals("aac", AudioDatabase.getInstance(app).audioDao().findById(id).getExtension());

        // home tab, the record's more dialog, 格式转换: AAC is the current format and is refused
        RecyclerView list = main.findViewById(ViewIds.home_content_list);
        // Only the one imported record may appear on the home list.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10));
        AppDriver.click(list.getChildAt(0).findViewById(ViewIds.recent_more_icon));
        AppDriver.click(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "格式转换"));
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(BottomFormatFragment.TAG))
                .getDialog().getWindow().getDecorView();
        // The sheet's header must name AAC as the current format before the convert button is
        // tried.
        assertNotNull(AppDriver.withText(sheet, "此音频当前格式为AAC,请选择要转换的格式"));
        AppDriver.click(AppDriver.withText(sheet, "开始转换"));
        assertEquals("格式一致，请选择不同的格式~", ShadowToast.getTextOfLatestToast());
    }
}
