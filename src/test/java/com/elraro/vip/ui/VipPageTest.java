/*
 * Robolectric tests of the VIP gate and the purchase page VipAty. Tool and tab entries open VipAty
 * with a VIP_FUNCTION extra naming their source. The tests check the plan list and prices, the pay
 * types, the back-press retention dialog and the coupon offer. Payments run against
 * VipBillingServer, whose test-only paid flag decides the outcome. Results are read from "Stats"
 * log lines captured by ShadowLog and from the latest toast and dialog. State shared across tests
 * lives in the VipManager and UserAccountManager singletons and in ClickUtils' static last-click
 * time. backToUnpaid resets the first two after each test, and tap clears the last.
 */
package com.elraro.vip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elraro.vip.dialog.CouponDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.AudioSelectActivity;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.R;
import com.qihoo360.crazyidiom.common.interfaces.IVipService;
import com.usercenter.UserAccountManager;

import norratra.ClickUtils;
import norratra.ResIds;
import norratra.Router;
import norratra.VipBackDialog;
import norratra.VipBillingServer;
import norratra.VipManager;
import norratra.ViewIds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    /**
     * The tool's label as it appears on the tool tab; byText finds the tool's view by this text.
     */
    private static final String FORMAT_TOOL = "音频格式转换";

    @After
    public void backToUnpaid() {
        // The paid flag is cleared before the status sync, so the sync reads unpaid; the pending
        // tool action is dropped only after AppDriver.idle.
        VipBillingServer.setPaidForTest(false);
        UserAccountManager.INSTANCE.logout();
        VipManager.INSTANCE.syncVipStatus();
        AppDriver.idle();
        VipManager.INSTANCE.clearPendingAction();
    }

    @Test
    public void firstAudioToolUseIsFreeThenEveryAudioToolOpensTheVipPageWithItsPlans() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.<BottomNavigationView>findViewById(ViewIds.bottomNavigation).findViewById(ViewIds.tabTool));
        // The first use of an audio tool goes straight to AudioSelectActivity.
        AppDriver.click(byText(main, FORMAT_TOOL));
        assertEquals(AudioSelectActivity.class.getName(), AppDriver.nextIntent(main).getComponent().getClassName());

        // A different tool used afterwards is gated: the VIP page opens with source "tool_banner".
        AppDriver.click(byText(main, "音频合并"));
        Intent gate = AppDriver.nextIntent(main);
        assertEquals(VipAty.class.getName(), gate.getComponent().getClassName());
        assertEquals("tool_banner", gate.getStringExtra("VIP_FUNCTION"));
        // The null next intent shows the tool did not start alongside the gate.
        assertNull(AppDriver.nextIntent(main));

        Activity vip = AppDriver.start(gate);
        RecyclerView plans = vip.findViewById(R.id.rv_vip_type);
        // There are three plans, and the first is selected by default, which sets the bottom price
        // and the discount line.
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("年度会员", plans.getChildAt(1).<TextView>findViewById(ViewIds.label).getText().toString());
        assertTrue(plans.getChildAt(0).findViewById(ViewIds.itemRoot).isSelected());
        assertEquals("立即开通 ¥19.9", text(vip, R.id.vip_charge_bottom_price));
        assertEquals("已减¥10元", text(vip, R.id.vip_charge_bottom_desc));
        // The top pager and the description pager must have their page counts of 5 and 2; byText
        // fails if the listed feature text is missing.
        assertEquals(5, vip.<ViewPager>findViewById(R.id.vp_top).getAdapter().getCount());
        assertEquals(2, vip.<ViewPager>findViewById(R.id.vp_desc_comment).getAdapter().getCount());
        byText(vip, "实时语音转文字");

        // Selecting the second plan moves the selection and updates the pay button price and the
        // red-packet number to that plan's price.
        tap(plans.getChildAt(1));
        assertTrue(plans.getChildAt(1).findViewById(ViewIds.itemRoot).isSelected());
        assertFalse(plans.getChildAt(0).findViewById(ViewIds.itemRoot).isSelected());
        assertEquals("立即开通 ¥99", text(vip, R.id.vip_charge_bottom_price));
        assertEquals("99", text(vip, R.id.red_packet_number_view));
        // The radio button rb_wx is the default pay type.
        assertTrue(vip.<RadioButton>findViewById(R.id.rb_wx).isChecked());
        // the gated tool waits for a purchase
        assertNull(AppDriver.nextIntent(main));
    }

    @Test
    public void aLaterStartOffersTheVipPageToTheVisitorThePageMade() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.<BottomNavigationView>findViewById(ViewIds.bottomNavigation).findViewById(ViewIds.tabTool));
        // The first use is free and its intent is discarded; the second use opens the gate, which
        // is started so the page runs.
        AppDriver.click(byText(main, FORMAT_TOOL));
        AppDriver.nextIntent(main);
        AppDriver.click(byText(main, FORMAT_TOOL));
        AppDriver.start(AppDriver.nextIntent(main));
        assertNull(AppDriver.nextIntent(main));

        // After a simulated new process, AppDriver.launch gives the launch screen, whose next
        // activity is MainActivity.
        AppDriver.newProcess();
        MainActivity again = (MainActivity) AppDriver.next(AppDriver.launch());
        // A one-element array lets the lambda store the intent it finds, so the test can inspect
        // it after the wait.
        Intent[] offer = new Intent[1];
        // The offer arrives asynchronously after the start, so the next intent is polled until one
        // appears or the limit of 10 runs out.
        assertTrue(AppDriver.waitFor(() -> (offer[0] = AppDriver.nextIntent(again)) != null, 10));
        assertEquals(VipAty.class.getName(), offer[0].getComponent().getClassName());
        assertEquals("app_entry", offer[0].getStringExtra("VIP_FUNCTION"));
    }

    @Test
    public void eachTabsVipEntryOpensTheVipPage() {
        MainActivity main = AppDriver.launchMain();
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        // Each entry is checked through vipFunction, which consumes the next intent and returns
        // its source extra.
        AppDriver.click(main.findViewById(ViewIds.home_banner_view));
        assertEquals("home_banner", vipFunction(main));
        AppDriver.click(nav.findViewById(ViewIds.tabTool));
        AppDriver.click(main.findViewById(ViewIds.tool_layout_second));
        assertEquals("tool_banner", vipFunction(main));
        AppDriver.click(nav.findViewById(ViewIds.tabMe));
        // The Me tab has two entries, and both report "me_banner".
        AppDriver.click(main.findViewById(R.id.vip_entry));
        assertEquals("me_banner", vipFunction(main));
        AppDriver.click(main.findViewById(R.id.vip_banner));
        assertEquals("me_banner", vipFunction(main));
    }

    @Test
    public void payingByWeChatOrAlipayEndsUnpaid() {
        // The page is started directly with its intent, so no gate or waiting tool is involved.
        Activity vip = AppDriver.start(vipPage("tool_banner"));
        // The default pay type sends pay_type=pay_wechat, and the payment ends with status
        // pay_fail_2 and a toast.
        assertTrue(payAndWait(vip.findViewById(R.id.vip_charge_bottom_pay), "pay_fail_2").contains("pay_type=pay_wechat"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // a second order is let through once the first has ended
        tap(vip.findViewById(R.id.rb_ali));
        assertTrue(payAndWait(vip.findViewById(R.id.vip_charge_bottom_pay), "pay_cancel").contains("pay_type=pay_ali"));
        assertEquals("正在打开支付…", ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the membership inactive, and the page stays open.
        assertFalse(vipService().isVipActive());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void aPurchaseInTheTestOnlyPaidStateRunsTheWaitingToolAndLiftsTheGate() {
        // The paid flag is set before launch, so the order placed below is reported as paid.
        VipBillingServer.setPaidForTest(true);
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(main.<BottomNavigationView>findViewById(ViewIds.bottomNavigation).findViewById(ViewIds.tabTool));
        AppDriver.click(byText(main, FORMAT_TOOL));
        // The free first use is consumed, so the second tap is gated.
        AppDriver.nextIntent(main);
        AppDriver.click(byText(main, FORMAT_TOOL));
        Intent gate = AppDriver.nextIntent(main);
        assertEquals(VipAty.class.getName(), gate.getComponent().getClassName());

        // The page is built through a controller so that it can later be paused and resumed.
        ActivityController<VipAty> page = Robolectric.buildActivity(VipAty.class, gate).setup();
        AppDriver.idle();
        VipAty vip = page.get();
        // The gated tool has not started while the page is open.
        assertNull(AppDriver.nextIntent(main));
        tap(vip.findViewById(R.id.rb_ali));
        assertTrue(payAndWait(vip.findViewById(R.id.vip_charge_bottom_pay), "pay_success").contains("pay_type=pay_ali"));

        // the order was polled until paid; then membership arrived and the waiting tool opened
        assertTrue(AppDriver.waitFor(() -> vipService().isVipActive(), 10));
        // The waiting tool's intent is the next one started from main.
        Intent tool = AppDriver.nextIntent(main);
        assertEquals(AudioSelectActivity.class.getName(), tool.getComponent().getClassName());
        // a visitor is asked to sign in; coming back ends the page
        assertTrue(AppDriver.waitFor(() -> "本机号码一键登录不可用，未登录".equals(ShadowToast.getTextOfLatestToast()), 5));
        // Pause and resume stand in for returning from the sign-in prompt, and the page finishes
        // on resume.
        page.pause().resume();
        assertTrue(vip.isFinishing());

        // With the gate lifted, the tool opens directly again.
        AppDriver.click(byText(main, FORMAT_TOOL));
        assertEquals(AudioSelectActivity.class.getName(), AppDriver.nextIntent(main).getComponent().getClassName());
        AppDriver.click(main.<BottomNavigationView>findViewById(ViewIds.bottomNavigation).findViewById(ViewIds.tabMe));
        assertEquals("会员权益已生效", text(main, R.id.footerText1));
        // The expiry text must have a four-digit year and two-digit month and day.
        assertTrue(text(main, R.id.itemText2).matches("有效期至:\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void backOffersTheRetentionDialogTwiceAndTheCouponOnce() {
        Activity vip = AppDriver.start(vipPage("app_entry"));
        // The first back press does not leave the page; it shows VipBackDialog with the default
        // plan, monthly at 19.9.
        vip.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back instanceof VipBackDialog);
        assertTrue(back.isShowing());
        assertEquals("月度会员", back.<TextView>findViewById(R.id.vip_back_plan).getText().toString());
        assertEquals("¥19.9", back.<TextView>findViewById(R.id.vip_back_price).getText().toString());
        assertFalse(vip.isFinishing());

        // Closing the dialog finishes the page; 300 ms of main-looper time lets the coupon screen
        // start, since it is posted after the close.
        AppDriver.click(back.findViewById(R.id.vip_back_close));
        assertFalse(back.isShowing());
        assertTrue(vip.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent offer = AppDriver.nextIntent(vip);
        assertEquals(CouponDialog.class.getName(), offer.getComponent().getClassName());

        Activity coupon = AppDriver.start(offer);
        // The coupon screen shows fixed amounts; the minute view must show two digits from 00 to
        // 29.
        assertEquals("20", text(coupon, ResIds.red_packet_get_price_view));
        assertEquals("限购买年度会员使用", text(coupon, ResIds.red_packet_get_right_middle_view));
        assertEquals("券后仅79元 99", text(coupon, ResIds.red_packet_get_right_bottom_view));
        assertEquals("同时获得5元月度会员红包", text(coupon, ResIds.red_packet_get_desc_view));
        assertTrue(text(coupon, ResIds.red_packet_get_minute_view).matches("[0-2][0-9]"));
        // Back is ignored on the coupon screen; only the open button leaves it, and it opens the
        // VIP page with source "coupon_dialog".
        coupon.onBackPressed();
        assertFalse(coupon.isFinishing());
        AppDriver.click(coupon.findViewById(ResIds.coupon_open_button));
        assertTrue(coupon.isFinishing());
        assertEquals("coupon_dialog", vipFunction(coupon));

        // the second leave offers the dialog again, whose own pay type and pay button pay (unpaid),
        // then leaves without a coupon; the third leaves at once
        Activity again = AppDriver.start(vipPage("coupon_dialog"));
        // The second page visit offers the dialog again, and the dialog's own pay type and pay
        // button are used.
        again.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof VipBackDialog && second.isShowing());
        AppDriver.click(second.findViewById(R.id.vip_back_rb_ali));
        assertTrue(payAndWait(second.findViewById(R.id.vip_back_pay), "pay_cancel").contains("pay_type=pay_ali"));
        // After a cancelled payment, the dialog is still showing.
        assertTrue(second.isShowing());
        AppDriver.click(second.findViewById(R.id.vip_back_close));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After this close, no coupon screen follows, even after the same 300 ms.
        assertNull(AppDriver.nextIntent(again));
        Activity third = AppDriver.start(vipPage("home_banner"));
        third.onBackPressed();
        // On the third visit, back finishes the page at once, and the latest dialog is not a
        // retention dialog.
        assertTrue(third.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipBackDialog);
    }

    /** The intent VipManager.openVipPage builds for the given source. */
    private static Intent vipPage(String function) {
        // The intent is built against the Robolectric application with only the source extra.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VipAty.class)
                .putExtra("VIP_FUNCTION", function);
    }

    private static String vipFunction(Activity from) {
        Intent intent = AppDriver.nextIntent(from);
        // A null here means the tap started nothing; that is reported as a failure rather than a
        // NullPointerException.
        assertNotNull(intent);
        assertEquals(VipAty.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("VIP_FUNCTION");
    }

    private static IVipService vipService() {
        // The VIP service is looked up by its router path for the membership check.
        return (IVipService) Router.getInstance().build("/vip/VipServiceImpl").navigation();
    }

    /** Taps pay and waits until the payment has ended with the given status and the loader is gone. */
    private static String payAndWait(View payButton, String status) {
        tap(payButton);
        // Done means a pay_return event with this status has been logged and the latest dialog,
        // the loader, is no longer showing.
        assertTrue(AppDriver.waitFor(() -> payReturn(status) != null && !ShadowDialog.getLatestDialog().isShowing(), 10));
        // the page clears its "paying" mark on the background thread right after the loader goes
        AppDriver.waitFor(() -> false, 1);
        return payReturn(status);
    }

    /** The pay-result event the page records with the given status, or null. */
    private static String payReturn(String status) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stats")) {
            // The trailing comma makes the status match exactly; for example, "status=pay_fail,"
            // would not match a line with "status=pay_fail_2,".
            if (item.msg.contains("type=pay_return") && item.msg.contains("status=" + status + ",")) {
                return item.msg;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /** Taps a view behind the app's double-tap guard, whose last tap may be from an earlier test's clock. */
    private static void tap(View view) {
        try {
            // lastClickTime is a static field, read and written through reflection; setting it to
            // 0 means the guard never treats this tap as a repeat.
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppDriver.click(view);
    }

    private static View byText(Activity activity, String text) {
        // The search starts at the window's decor view, so it covers every view in the activity's
        // window.
        View found = byText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View byText(View root, String text) {
        // The search is depth-first in child order and returns the first TextView whose text
        // equals the given text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view in this subtree has the text; the activity overload turns that into a
        // failure.
        return null;
    }
}
