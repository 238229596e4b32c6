/*
 * Drives the app's launch flow under Robolectric. On first start the host activity shows a privacy
 * dialog. Agreeing stores a preference flag and hands over to MainActivity. Refusing opens a
 * second dialog that still lets the user agree, and a stored agreement skips the dialog entirely.
 * The last test walks every bottom tab and the double-back exit. The currentTab helper identifies
 * the visible tab by reading the primary navigation fragment of the NavHostFragment.
 */
package com.qihoo.audio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.elraro.recovery.mine.ui.MeFragment;
import com.elvotro.crazyidiom.activity.HostActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.main.home.HomeFragment;
import com.qihoo.audio.transformer.main.stock.StockFragment;
import com.qihoo.audio.transformer.main.tool.ToolFragment;

import norratra.PrefStore;
import norratra.PrivacyDialog;
import norratra.PrivacyDialogIds;
import norratra.PrivacyRefuseDialog;
import norratra.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsPrivacyDialogAndAgreeOpensHomeTab() {
        Activity host = AppDriver.launch();
        assertTrue(host instanceof HostActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        // Agreeing has three effects: it dismisses the dialog, finishes the host and stores the
        // agreement under the preference key checked below. That key is read with a default of
        // false, so a missing write shows up as FALSE.
        AppDriver.click(dialog.findViewById(PrivacyDialogIds.agreeButton));
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        assertEquals(Boolean.TRUE, PrefStore.get("s_p_k_is_agreed_privacy", false));

        // The host is finishing, so the next activity it started must be MainActivity; the cast
        // fails the test if it is any other class.
        MainActivity main = (MainActivity) AppDriver.next(host);
        assertTrue(currentTab(main) instanceof HomeFragment);
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // The agreement is recorded before launch, so no dialog may appear at all and
        // getLatestDialog must return null.
        AppDriver.agreedBefore();
        Activity host = AppDriver.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppDriver.next(host) instanceof MainActivity);
    }

    @Test
    public void refusingShowsRefuseDialogThatStillLetsTheUserAgree() {
        Activity host = AppDriver.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        AppDriver.click(privacy.findViewById(PrivacyDialogIds.refuseButton));
        assertFalse(privacy.isShowing());
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(refuse instanceof PrivacyRefuseDialog);
        assertTrue(refuse.isShowing());
        // While the refuse dialog is up, nothing has been started from the host yet.
        assertNull(AppDriver.nextIntent(host));

        AppDriver.click(refuse.findViewById(R.id.privacy_refuse_agree));
        assertTrue(AppDriver.next(host) instanceof MainActivity);
    }

    @Test
    public void eachBottomTabShowsItsFragmentAndBackTwiceExitsFromHome() {
        MainActivity main = AppDriver.launchMain();
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        AppDriver.click(nav.findViewById(ViewIds.tabFile));
        assertTrue(currentTab(main) instanceof StockFragment);
        AppDriver.click(nav.findViewById(ViewIds.tabTool));
        assertTrue(currentTab(main) instanceof ToolFragment);
        AppDriver.click(nav.findViewById(ViewIds.tabMe));
        assertTrue(currentTab(main) instanceof MeFragment);
        AppDriver.click(nav.findViewById(ViewIds.tabHome));
        assertTrue(currentTab(main) instanceof HomeFragment);
        assertEquals(ViewIds.tabHome, nav.getSelectedItemId());

        // The first back press only shows the toast and keeps the activity alive; the second press
        // finishes it. The Home tab is selected at this point, as the assertion above checks.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    static Fragment currentTab(MainActivity main) {
        NavHostFragment host =
                (NavHostFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment);
        assertNotNull(host);
        // Returns null when the nav host has no primary navigation fragment, which makes the
        // callers' instanceof checks fail.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
