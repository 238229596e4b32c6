/*
 * Builds one centred TextView per adapter page when a ViewPager is attached, and a tap on a tab
 * calls setCurrentItem for that page. updateTabs reapplies layout params, colour and text size to
 * every tab from the current fields and the pager's current item; page selection, setViewPager and
 * the text and margin setters all go through it. dispatchDraw paints an optional full-width
 * underline in the unselected text colour, then an indicator bar centred under the current tab.
 * The indicator setters only invalidate, because they change drawing but no tab.
 */
package com.qihoo360.widget.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The page titles of a ViewPager as a row of tabs, the current one in its own colour and size and
 * marked by an indicator bar; a tap on a tab turns to its page.
 */
public class PagerSlidingTab extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int underlineHeight;
    private int indicatorColor = 0xFFFF462D;
    private int indicatorHeight = 4;
    private int indicatorWidth = 40;
    private int selectedTabTextColor = 0xFF000000;
    private int textColor = 0xFF959595;
    private int tabMarginLeftRight;
    /**
     * Both text sizes are raw pixels, applied with COMPLEX_UNIT_PX, so 28 stays 28 px at any
     * screen density.
     */
    private int textSize = 28;
    private int selectedTabTextSize = 36;
    private boolean shouldExpand;

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTabMarginLeftRight(int margin) {
        tabMarginLeftRight = margin;
        updateTabs();
    }

    /** Text size of the tabs, in pixels. */
    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
    }

    public void setSelectedTabTextSize(int size) {
        selectedTabTextSize = size;
        updateTabs();
    }

    /** True spreads the tabs over the whole width. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Replaces any tabs built for an earlier pager, so child i is page i, which updateTabs and
        // dispatchDraw rely on when they look up tabs by index.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab);
        }
        updateTabs();
    }

    private void updateTabs() {
        // Without a pager current is -1, so no tab matches and all of them take the unselected
        // colour and size.
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Expanded tabs get zero width and weight 1 and share the row equally; otherwise each
            // tab wraps its text. The margins apply in both cases.
            LayoutParams params = shouldExpand
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.leftMargin = tabMarginLeftRight;
            params.rightMargin = tabMarginLeftRight;
            tab.setLayoutParams(params);
            boolean selected = i == current;
            tab.setTextColor(selected ? selectedTabTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : textSize);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (underlineHeight > 0) {
            paint.setColor(textColor);
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        }
        // Skips the indicator while no pager is set or the current item has no tab, for example
        // when the adapter gained pages after setViewPager built the row. The underline above is
        // drawn in either case.
        if (viewPager == null || viewPager.getCurrentItem() >= getChildCount()) {
            return;
        }
        View tab = getChildAt(viewPager.getCurrentItem());
        // The bar centres on the tab's midpoint: a tab from 100 to 200 px with the default width
        // 40 gives a bar from 130 to 170 px, 4 px high at the bottom edge.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        paint.setColor(indicatorColor);
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight, center + indicatorWidth / 2f, getHeight(), paint);
    }
}
