package com.qihoo.audio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.result.AudioChangeResultActivity;

import java.io.File;

import norratra.AudioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fileOpenedFromAnotherAppIsImportedAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        File song = AppDriver.tone(new File(app.getExternalCacheDir(), "song.mp3"), 1);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(song)).setClass(app, MainActivity.class);
        Activity main = AppDriver.start(open);

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        assertEquals("导入文件成功", ShadowToast.getTextOfLatestToast());
        Intent result = AppDriver.nextIntent(main);
        assertEquals(AudioChangeResultActivity.class.getName(), result.getComponent().getClassName());
        AudioModel row = AudioDatabase.getInstance(app).audioDao().findById(result.getLongExtra("extra_audio_data", -1));
        assertEquals("导入", row.getFrom());
        assertNotEquals(song.getPath(), row.getPath());
        assertEquals(song.length(), new File(row.getPath()).length());
    }
}
