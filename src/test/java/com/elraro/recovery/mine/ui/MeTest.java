/*
 * Robolectric tests that drive the Me tab through AppDriver. Each test launches MainActivity and
 * selects the Me tab in the bottom navigation. It then taps views found by id, or list rows found
 * by a title resolved from a string resource. Each tap is checked through the next intent
 * AppDriver reports as started, the latest toast, or the state of the activity that intent starts.
 * webPage also reads the bundled HTML asset so it can feed the WebView the page title a real load
 * would report. Settings and login state are read back through the router's IMineService and the
 * UserAccountManager singleton.
 */
package com.elraro.recovery.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.elraro.common.webview.WebViewActivity;
import com.elraro.vip.ui.VipAty;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo360.crazyidiom.common.interfaces.IMineService;
import com.usercenter.UserAccountManager;

import norratra.Ids;
import norratra.MineViewIds;
import norratra.Router;
import norratra.ViewIds;
import norratra.WebViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: VIP entries, the list rows (web pages, FAQ, about, settings) and the account rows. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void eachRowOpensItsTarget() throws Exception {
        // openMeTab leaves MainActivity showing the Me page, so the ids and menu rows below
        // resolve against it.
        MainActivity main = openMeTab();

        // Both VIP entries must yield the same page intent, with VIP_FUNCTION "me_banner" checked
        // by assertVipPage.
        AppDriver.click(main.findViewById(MineViewIds.itemText1));
        assertVipPage(AppDriver.nextIntent(main));
        AppDriver.click(main.findViewById(MineViewIds.itemLayout2));
        assertVipPage(AppDriver.nextIntent(main));

        AppDriver.click(row(main, R.string.feedback));
        // The expected title here is the row's own title, so this also proves the page's own title
        // does not replace it.
        Activity feedback = webPage(main, "file:///android_asset/feedback.html", "问题反馈");
        assertEquals(View.VISIBLE, feedback.findViewById(WebViewIds.backIcon).getVisibility());
        // Tapping the back container must finish the web page itself, not just hide the icon.
        AppDriver.click(feedback.findViewById(WebViewIds.backContainer));
        assertTrue(feedback.isFinishing());

        AppDriver.click(row(main, R.string.mine_issue));
        Intent issue = AppDriver.nextIntent(main);
        assertEquals(IssueActivity.class.getName(), issue.getComponent().getClassName());
        // The issue screen is started from the captured intent, and its FAQ text is read through
        // the view binding.
        String faq = ((IssueActivity) AppDriver.start(issue)).getBinding().issueText.getText().toString();
        // Items 1 through 6 must each appear as the number, a period and a tab; the full text is
        // the failure message, so a miss shows what was there.
        for (int i = 1; i <= 6; i++) {
            assertTrue(faq, faq.contains(i + ".\t"));
        }

        View about = row(main, R.string.about);
        // The about row's subtitle carries the version text, read from the row's subtitle view
        // rather than its title.
        assertEquals("当前版本V1.0",
                ((TextView) about.findViewById(Ids.subtitle)).getText().toString());
        AppDriver.click(about);
        // The about row only toasts; the null next intent proves no activity was started.
        assertEquals(main.getString(R.string.about_message), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextIntent(main));

        AppDriver.click(row(main, R.string.user_agreement));
        webPage(main, "file:///android_asset/user_agreement.html", "用户协议");
        AppDriver.click(row(main, R.string.privacy_policy));
        webPage(main, "file:///android_asset/privacy_policy.html", "隐私政策");
    }

    @Test
    public void webPageNeedsAnAddressAndShowsItsTitleAndProgress() {
        // With an empty address, the web page finishes during start instead of loading anything.
        Intent intent = new Intent(AppDriver.launchMain(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.getTitleKey(), "");
        intent.putExtra(WebViewActivity.getUrlKey(), "");
        assertTrue(AppDriver.start(intent).isFinishing());

        // The same intent is reused, so both extras are overwritten before the second start.
        intent.putExtra(WebViewActivity.getUrlKey(), "file:///android_asset/feedback.html");
        intent.putExtra(WebViewActivity.getTitleKey(), "问题反馈");
        Activity page = AppDriver.start(intent);
        assertFalse(page.isFinishing());
        WebView web = webView(page);
        // The progress bar stays visible until the page's WebViewClient reports onPageFinished,
        // which the shadow lets the test call directly.
        assertEquals(View.VISIBLE, page.findViewById(WebViewIds.progressBar).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/feedback.html");
        assertEquals(View.GONE, page.findViewById(WebViewIds.progressBar).getVisibility());
        // A given title stays; the page's own title is used only without one.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("问题反馈", title(page));
    }

    @Test
    public void loginAttemptEndsNotSignedInWithTheCodesMessage() {
        MainActivity main = openMeTab();
        TextView name = main.findViewById(MineViewIds.nameText);
        // Before any login attempt, the name view shows the not_logged_in string.
        assertEquals(main.getString(R.string.not_logged_in), name.getText().toString());

        // Tapping the name tries the one-tap login, which is unavailable here and only toasts.
        AppDriver.click(name);
        assertEquals("本机号码一键登录不可用，未登录", ShadowToast.getTextOfLatestToast());
        AppDriver.click(main.findViewById(MineViewIds.headerLayout));
        // Tapping the header also leaves the account signed out, and the name text is unchanged.
        assertFalse(UserAccountManager.INSTANCE.isLogin());
        assertEquals(main.getString(R.string.not_logged_in), name.getText().toString());

        // Logging out while already signed out keeps the state as it is.
        AppDriver.click(row(main, R.string.logout));
        assertFalse(UserAccountManager.INSTANCE.isLogin());
        // Account deletion while signed out only toasts and starts nothing.
        AppDriver.click(row(main, R.string.logoff));
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextIntent(main));
    }

    @Test
    public void speechSettingIsSavedAndReadBack() {
        MainActivity main = openMeTab();
        // The Mine service is looked up by its router path and used to read the stored setting
        // directly.
        IMineService mine = (IMineService) Router.getInstance().build("/mine/MineServiceImpl").navigation();
        // The speech switch starts on when nothing is stored.
        assertTrue(switchOn(main));

        AppDriver.click(row(main, R.string.speech_setting));
        assertFalse(switchOn(main));
        // The default passed is true, so a FALSE result proves a false value was stored rather
        // than the default returned.
        assertEquals(Boolean.FALSE, mine.fetchSetting("speech_cfg", true));

        // A new Me page reads the saved value back.
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        // Leaving for the home tab and coming back makes the Me page show the switch again from
        // storage.
        AppDriver.click(nav.findViewById(ViewIds.tabHome));
        AppDriver.click(nav.findViewById(ViewIds.tabMe));
        assertFalse(switchOn(main));

        AppDriver.click(row(main, R.string.speech_setting));
        // Here the default passed is false, so TRUE can only come from the second tap storing
        // true.
        assertEquals(Boolean.TRUE, mine.fetchSetting("speech_cfg", false));
    }

    @Test
    public void openMineShowsTheMePageOnItsOwnScreen() {
        // openMine must start a separate MineActivity that hosts MeFragment, rather than switch
        // MainActivity's tab.
        MainActivity main = AppDriver.launchMain();
        ((IMineService) Router.getInstance().build("/mine/MineServiceImpl").navigation()).openMine(main);
        Activity mine = AppDriver.next(main);
        assertTrue(mine instanceof MineActivity);
        assertTrue(((MineActivity) mine).getSupportFragmentManager()
                .findFragmentById(MineViewIds.fragmentContainer) instanceof MeFragment);
        // The VIP entry behaves the same inside MineActivity, still tagged "me_banner".
        AppDriver.click(mine.findViewById(MineViewIds.itemText1));
        assertVipPage(AppDriver.nextIntent(mine));
    }

    /**
     * The Me tab is opened by tapping its item in the bottom navigation, as a user would.
     */
    private static MainActivity openMeTab() {
        MainActivity main = AppDriver.launchMain();
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        AppDriver.click(nav.findViewById(ViewIds.tabMe));
        return main;
    }

    /** The list row whose title is the string. */
    private static View row(MainActivity main, int title) {
        // A ListView's children are only the rows laid out on screen, so a row outside the visible
        // area is not found here.
        ListView list = main.findViewById(MineViewIds.menuList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row's title view is compared by characters with the resolved string, so spans
            // or a CharSequence type do not matter.
            if (main.getString(title).contentEquals(((TextView) row.findViewById(Ids.title)).getText())) {
                return row;
            }
        }
        // The missing title is put in the failure message.
        throw new AssertionError("no row " + main.getString(title));
    }

    private static boolean switchOn(MainActivity main) {
        // The switch state is the selected flag of the speech row's icon, not a Switch widget.
        return row(main, R.string.speech_setting).findViewById(Ids.icon).isSelected();
    }

    private static void assertVipPage(Intent intent) {
        // Every VIP entry on the Me page is expected to target VipAty with the source "me_banner".
        assertEquals(VipAty.class.getName(), intent.getComponent().getClassName());
        assertEquals("me_banner", intent.getStringExtra("VIP_FUNCTION"));
    }

    /** Brings up the web page the last tap started; checks its address (a page of the app) and title. */
    private static Activity webPage(MainActivity main, String url, String title) throws Exception {
        // The intent is the one started by the preceding tap; it must target WebViewActivity with
        // the given address.
        Intent intent = AppDriver.nextIntent(main);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(WebViewActivity.getUrlKey()));
        String html;
        try (InputStream in = main.getAssets().open(url.substring("file:///android_asset/".length()))) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page is started from the captured intent, so it gets exactly the extras the tap
        // produced.
        Activity page = AppDriver.start(intent);
        WebView web = webView(page);
        // The shadow records the last loadUrl call, which proves the page loaded the address it
        // was given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page's own title arrives once it has loaded; rows without a title show it.
        String pageTitle = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle);
        assertEquals(title, title(page));
        return page;
    }

    private static WebView webView(Activity page) {
        // The WebView is taken as the first child of the content layout, rather than being found
        // by an id.
        return (WebView) ((ViewGroup) page.findViewById(WebViewIds.contentLayout)).getChildAt(0);
    }

    private static String title(Activity page) {
        // The title shown is the one in the page's title bar, the value compared against given and
        // page titles.
        return ((TextView) page.findViewById(WebViewIds.titleText)).getText().toString();
    }
}
