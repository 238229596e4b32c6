/*
 * Tests the Tool tab. Each tool tile starts its activity, the alpha text starts the importer
 * tagged AUDIO_TOOLS, and the second layout opens the VIP page with "tool_banner". The audio tools
 * in the second list work once for free: the first use sets a preference flag, and after that each
 * audio tool opens only the VIP page.
 */
package com.qihoo.audio.transformer.main.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;

import norratra.PrefStore;
import norratra.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolTabTest {

    /**
     * Both tests start here: launch MainActivity, then select the Tool tab through the bottom
     * navigation.
     */
    private static MainActivity openToolTab() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).findViewById(ViewIds.tabTool));
        return main;
    }

    @Test
    public void eachToolTileOpensItsScreen() {
        MainActivity main = openToolTab();
        // Tiles are found by label under the root view, so the search covers the whole window and
        // not only this list.
        View tab = main.findViewById(ViewIds.tool_list_first).getRootView();
        String[][] tiles = {
                {"录音机", "com.galdeto.audiorecord.ui.RecordLocalAty"},
                {"文本翻译", "com.qihoo.audio.transformer.translate.TextTranslateActivity"},
                {"音频导入", "com.qihoo.audio.transformer.AudioImportActivity"},
                {"录音转文字", "com.qihoo.audio.transformer.speech.SpeechTranscriberActivity"},
                {"音频转文字", "com.qihoo.audio.transformer.AudioToTextActivity"},
                {"文字转语音", "com.qihoo.audio.text2audio.activity.TtaTextToAudioActivity"},
                {"视频转文字", "com.qihoo.audio.transformer.AudioToTextActivity"},
                {"视频转语音", "com.qihoo.audio.transformer.AudioSelectActivity"},
                {"图片提取文字", "com.elraro.imagerecognize.ui.ImageCropActivity"},
                {"同声传译", "com.qihoo.audio.transformer.simul.SimultaneousTransActivity"},
                {"语音翻译", "com.qihoo.audio.transformer.translate.AudioTranslateActivity"},
        };
        for (String[] tile : tiles) {
            AppDriver.click(AppDriver.withText(tab, tile[0]));
            // Only the class name is compared, so two tiles that start the same activity are not
            // told apart here.
            assertEquals(tile[0], tile[1], AppDriver.nextIntent(main).getComponent().getClassName());
        }
        AppDriver.click(main.findViewById(ViewIds.tool_alpha_text));
        Intent importer = AppDriver.nextIntent(main);
        assertEquals("com.qihoo.audio.transformer.AudioImportActivity", importer.getComponent().getClassName());
        assertEquals(ToolActionEvent.AUDIO_TOOLS, importer.getSerializableExtra("AUDIO_ACTION_NAME"));
        AppDriver.click(main.findViewById(ViewIds.tool_layout_second));
        assertEquals("tool_banner", AppDriver.nextIntent(main).getStringExtra("VIP_FUNCTION"));
    }

    @Test
    public void audioToolsAreFreeOnceThenAskForMembership() {
        MainActivity main = openToolTab();
        View tab = main.findViewById(ViewIds.tool_list_second).getRootView();
        AppDriver.click(AppDriver.withText(tab, "音频裁剪"));
        Intent select = AppDriver.nextIntent(main);
        assertEquals("com.qihoo.audio.transformer.AudioSelectActivity", select.getComponent().getClassName());
        // The first audio tool used opens AudioSelectActivity and sets s_p_k_fir_use_audio_tool;
        // the flag is read here with a default of false.
        assertEquals(Boolean.TRUE, PrefStore.get("s_p_k_fir_use_audio_tool", false));

        // Once the flag is set, every audio tool, 音频裁剪 included, leads to the VIP page with
        // "tool_banner".
        for (String tool : new String[]{"音频格式转换", "音频合并", "音频裁剪", "音频分割", "音频降噪"}) {
            AppDriver.click(AppDriver.withText(tab, tool));
            Intent next = AppDriver.nextIntent(main);
            assertEquals(tool, "com.elraro.vip.ui.VipAty", next.getComponent().getClassName());
            assertEquals("tool_banner", next.getStringExtra("VIP_FUNCTION"));
            // A null next intent shows that only the VIP page was started, with no other screen
            // besides it.
            assertNull(AppDriver.nextIntent(main));
        }
    }
}
