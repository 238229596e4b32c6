/*
 * Launches the app and checks the latest dialog's agreement text. The text must hold exactly two
 * clickable links, each covering its label and starting WebViewActivity with the matching
 * DeviceUtils URL, and each page must start without finishing.
 */
package norratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elraro.common.webview.WebViewActivity;
import com.qihoo.audio.transformer.AppDriver;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /** The links open the pages the Me tab's agreement rows open (DeviceUtils), and the dialog stays. */
    @Test
    public void agreementLinksOpenTheMePagesWebPages() {
        Activity host = AppDriver.launch();
        TextView agreement = ShadowDialog.getLatestDialog().findViewById(PrivacyDialogIds.agreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // getSpans does not promise text order, so sorting by start position makes links[0] the
        // first link in the text.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[][] expected = {
                {"《用户协议》", DeviceUtils.getUserAgreementUrl()}, {"《隐私政策》", DeviceUtils.getPrivacyPolicyUrl()}};
        for (int i = 0; i < 2; i++) {
            // The check compares the words each span covers, so a link attached to the wrong words
            // fails even when it opens the right page.
            assertEquals(expected[i][0],
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(agreement);
            Intent page = AppDriver.nextIntent(host);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra(WebViewActivity.getUrlKey()));
            // isFinishing stays false only if the page does not close itself as soon as it starts.
            assertFalse(AppDriver.start(page).isFinishing());
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
