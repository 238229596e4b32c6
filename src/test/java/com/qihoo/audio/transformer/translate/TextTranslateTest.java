/*
 * Checks the text translation screen under Robolectric through its view binding. The screen is
 * opened either from the tool tab or by the router path with a contentStr extra. Tests that need
 * it switch membership on through AppDriver.member, and unpaid turns it off after each test. A
 * non-member tapping translate is sent to the VIP page with nothing translated. The member tests
 * cover translating, copying and sharing, and the language swap that never moves auto-detection to
 * the target. They also cover the 5000-character cut, the refusal of emoji, and the toasts for
 * blank text, an undetectable language and no network.
 */
package com.qihoo.audio.transformer.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.elraro.vip.ui.VipAty;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norratra.ARouter;
import norratra.PathUtils;
import norratra.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text translation (tool tab → 文本翻译, or the result screen's translate tool). */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest {

    @After
    public void unpaid() {
        // Membership is static app state, so it is reset after every test.
        AppDriver.member(false);
    }

    @Test
    public void nonMemberTappingTranslateGetsTheVipPage() {
        TextTranslateActivity screen = openFromToolTab();
        screen.binding.inputText.setText("你好世界");
        // languageLabel works as the translate button on this screen.
        AppDriver.click(screen.binding.languageLabel);

        Intent vip = AppDriver.nextIntent(screen);
        assertEquals(VipAty.class.getName(), vip.getComponent().getClassName());
        assertEquals("textTranslate", vip.getStringExtra("VIP_FUNCTION"));
        // The result stays empty, so a non-member gets no translation at all.
        assertEquals("", screen.binding.resultText.getText().toString());
    }

    @Test
    public void memberTranslatesCopiesAndSharesTheResult() throws Exception {
        AppDriver.member(true);
        TextTranslateActivity screen = openFromToolTab();
        screen.binding.inputText.setText("你好世界");
        AppDriver.click(screen.binding.languageLabel);
        assertTrue(AppDriver.waitFor(() -> screen.binding.resultText.length() > 0, 10));
        // the source is detected (auto), English is the default target
        assertEquals("[zh->en] 你好世界", screen.binding.resultText.getText().toString());
        // After a result, the label switches to its retranslate text.
        assertEquals("重新翻译", screen.binding.languageLabel.getText().toString());

        // translateButton copies the result to the clipboard.
        AppDriver.click(screen.binding.translateButton);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[zh->en] 你好世界", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // rightLabel shares the result: it starts a chooser and writes the text in UTF-8 to
        // text_translate.txt in the share directory.
        AppDriver.click(screen.binding.rightLabel);
        assertEquals(Intent.ACTION_CHOOSER, AppDriver.nextIntent(screen).getAction());
        File shared = new File(PathUtils.getShareDir(), "text_translate.txt");
        assertEquals("[zh->en] 你好世界", new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void swapExchangesTheLanguagesButAutoDetectionStaysASource() {
        AppDriver.member(true);
        TextTranslateActivity screen = openFromToolTab();
        // With auto-detection as the source, the swap leaves both labels unchanged.
        AppDriver.click(screen.binding.leftIcon);
        assertEquals("自动检测", screen.binding.leftLabel.getText().toString());
        assertEquals("英语", screen.binding.centerLabel.getText().toString());

        // the target picker offers no automatic detection
        AppDriver.click(screen.binding.rightFrame);
        // withText returns null when no view in the dialog shows the text; dismissing the picker
        // makes the next picker the latest dialog.
        assertNull(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "自动检测"));
        ShadowDialog.getLatestDialog().dismiss();

        AppDriver.click(screen.binding.leftFrame);
        pick("中文");
        assertEquals("中文", screen.binding.leftLabel.getText().toString());
        // Once Chinese is the source, the swap exchanges the two languages.
        AppDriver.click(screen.binding.leftIcon);
        assertEquals("英语", screen.binding.leftLabel.getText().toString());
        assertEquals("中文", screen.binding.centerLabel.getText().toString());

        screen.binding.inputText.setText("good morning");
        AppDriver.click(screen.binding.languageLabel);
        assertTrue(AppDriver.waitFor(() -> screen.binding.resultText.length() > 0, 10));
        // The result's prefix follows the swapped pair, English to Chinese.
        assertEquals("[en->zh] good morning", screen.binding.resultText.getText().toString());
    }

    @Test
    public void textFromTheResultScreenIsCutAtTheLimitAndEmojiAreRefused() {
        AppDriver.launchMain();
        StringBuilder text = new StringBuilder();
        // 5003 characters cycling a to z (i = 26 gives 'a' again), three past the limit, so the
        // screen must keep the first 5000 and toast.
        for (int i = 0; i < 5003; i++) {
            text.append((char) ('a' + i % 26));
        }
        // the intent the result screen's translate tool builds
        ARouter.getInstance().build("/translate/TextTranslateActivity").withString("contentStr", text.toString()).navigation();
        TextTranslateActivity screen = (TextTranslateActivity) AppDriver.next(null);
        assertEquals(text.substring(0, 5000), screen.binding.inputText.getText().toString());
        assertEquals("字数已超限，已自动截断~", ShadowToast.getTextOfLatestToast());

        // Each append passes the input's filter. The Chinese character is kept, but the whole
        // second append (letters plus a surrogate-pair emoji) and the single BMP symbol are
        // refused, leaving only the first.
        screen.binding.inputText.setText("");
        screen.binding.inputText.append("好");
        screen.binding.inputText.append("ok\uD83D\uDE00");
        screen.binding.inputText.append("\u2600");
        assertEquals("好", screen.binding.inputText.getText().toString());
    }

    @Test
    public void emptyTextUnknownLanguageAndNoNetworkEachGiveTheirToast() {
        AppDriver.member(true);
        TextTranslateActivity screen = openFromToolTab();
        // Whitespace and a newline count as empty, and the toast shows at once without any
        // request.
        screen.binding.inputText.setText(" \n ");
        AppDriver.click(screen.binding.languageLabel);
        assertEquals("未检测到需要翻译的内容~", ShadowToast.getTextOfLatestToast());

        // nothing in the text tells its language
        screen.binding.inputText.setText("12345");
        // The detection failure arrives asynchronously, so its toast is waited for, and the label
        // returns to its start text.
        AppDriver.click(screen.binding.languageLabel);
        assertTrue(AppDriver.waitFor(() -> "语种识别失败，请传入正确的待识别文本~".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("开始翻译", screen.binding.languageLabel.getText().toString());

        ConnectivityManager connectivity =
                (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check happens before any request, so the toast is immediate
        // and the result stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.binding.inputText.setText("你好");
        AppDriver.click(screen.binding.languageLabel);
        assertEquals("网络未连接,请联网重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.binding.resultText.getText().toString());
    }

    private static TextTranslateActivity openFromToolTab() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.findViewById(ViewIds.tabTool));
        AppDriver.click(AppDriver.withText(main.getWindow().getDecorView(), "文本翻译"));
        return (TextTranslateActivity) AppDriver.next(main);
    }

    /** Taps the language's row in the open picker and confirms it. */
    private static void pick(String label) {
        // The dialog is read before any click, so confirm is pressed on the same picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = AppDriver.withText(dialog.getWindow().getDecorView(), label);
        assertNotNull(row);
        // withText may return an inner TextView without a listener, so the loop climbs to the
        // nearest ancestor that handles clicks; a parent that is not a View would throw
        // ClassCastException.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppDriver.click(row);
        AppDriver.click(dialog.findViewById(ViewIds.confirmButton));
    }
}
