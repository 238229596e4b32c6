/*
 * Tests the File tab (StockFragment), whose ViewPager2 holds two pages. Page 0 lists records with
 * empty text and page 1 lists records that carry text. Records are created through TransformHelper
 * before launch, so the pages show them when first loaded. page finds a page by ViewPager2's
 * fragment tag. names reads row titles and returns null when the page has no view and "" when its
 * list is hidden, so waitFor conditions can poll both helpers without throwing.
 */
package com.qihoo.audio.transformer.main.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.audio.transformer.AppDriver;
import com.qihoo.audio.transformer.MainActivity;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;

import java.io.File;

import norratra.TransformHelper;
import norratra.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockTabTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void record(String name, String text) {
        File file = AppDriver.tone(new File(new File(app.getFilesDir(), "transform"), name), 1);
        // Every record here has the "录音" label and type 1; only the text differs, and the text
        // decides which page lists it.
        TransformHelper.INSTANCE.createAudioModel(app, file.getPath(), "录音", text, 1, "", "");
    }

    @Test
    public void pagesListNotConvertedAndConvertedRecords() {
        record("录音_plain.m4a", "");
        record("录音_done.m4a", "converted text");
        MainActivity main = AppDriver.launchMain();
        // The tab item is looked up inside the BottomNavigationView and clicked, which makes
        // StockFragment the NavHost's current tab.
        AppDriver.click(((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).findViewById(ViewIds.tabFile));
        StockFragment stock = (StockFragment) currentTab(main);
        ViewPager2 pager = stock.requireView().findViewById(ViewIds.stock_content_pager);
        // The pager starts on page 0.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppDriver.waitFor(() -> "录音_plain.m4a".equals(names(page(stock, 0))), 10));

        // The left button selects page 1 and the right button selects page 0, as the asserted
        // indices show.
        AppDriver.click(stock.requireView().findViewById(ViewIds.stock_left_button));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppDriver.waitFor(() -> "录音_done.m4a".equals(names(page(stock, 1))), 10));
        AppDriver.click(stock.requireView().findViewById(ViewIds.stock_right_button));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void mainScreenExtrasPickTheConvertedPage() {
        // startWithStockFlag(app, true) must add FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting an activity from an application context. The captured intent is then
        // started by hand so its extras reach MainActivity.
        MainActivity.Companion.startWithStockFlag(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity main = (MainActivity) AppDriver.start(intent);
        StockFragment stock = (StockFragment) currentTab(main);
        ViewPager2 pager = stock.requireView().findViewById(ViewIds.stock_content_pager);
        // The switch to page 1 happens after launch, so the test waits for it. With no records,
        // the page shows its empty view.
        assertTrue(AppDriver.waitFor(() -> pager.getCurrentItem() == 1, 5));
        assertTrue(AppDriver.waitFor(() -> page(stock, 1) != null
                && page(stock, 1).findViewById(ViewIds.stock_item_empty_view).getVisibility() == View.VISIBLE, 10));
    }

    @Test
    public void importReturnsToTheNotConvertedPage() {
        MainActivity main = AppDriver.launchMain();
        AppDriver.click(((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).findViewById(ViewIds.tabFile));
        StockFragment stock = (StockFragment) currentTab(main);
        ViewPager2 pager = stock.requireView().findViewById(ViewIds.stock_content_pager);
        AppDriver.click(stock.requireView().findViewById(ViewIds.stock_left_button));
        assertEquals(1, pager.getCurrentItem());

        AppDriver.click(stock.requireView().findViewById(ViewIds.stock_title_text));
        // The title text starts AudioImportActivity for a result, with AUDIO_ACTION_NAME set to
        // FILE_STOCK.
        Intent importer = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("com.qihoo.audio.transformer.AudioImportActivity", importer.getComponent().getClassName());
        assertEquals(ToolActionEvent.FILE_STOCK, importer.getSerializableExtra("AUDIO_ACTION_NAME"));
        // Delivering RESULT_OK with no data intent, then idling, must bring the pager back to page
        // 0.
        shadowOf(main).receiveResult(importer, Activity.RESULT_OK, null);
        AppDriver.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    private static Fragment currentTab(MainActivity main) {
        NavHostFragment host =
                (NavHostFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment);
        // Unlike StartTest's version, this one does not assert that the nav host exists, so its
        // absence surfaces as a NullPointerException.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view of the pager's page (f0 / f1 are ViewPager2's tags for its fragments). */
    private static View page(StockFragment stock, int index) {
        Fragment page = stock.getChildFragmentManager().findFragmentByTag("f" + index);
        // Returns null when the page fragment has not been created or its view is not inflated
        // yet.
        return page == null ? null : page.getView();
    }

    private static String names(View page) {
        if (page == null) {
            return null;
        }
        RecyclerView list = page.findViewById(ViewIds.stock_item_recycler_view);
        if (list.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        // Joins the titles of the laid-out rows with commas, so rows "a" and "b" give "a,b". Rows
        // not laid out are left out, even if the adapter holds them.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",")
                    .append(((TextView) list.getChildAt(i).findViewById(ViewIds.recent_name_text)).getText());
        }
        return names.toString();
    }
}
