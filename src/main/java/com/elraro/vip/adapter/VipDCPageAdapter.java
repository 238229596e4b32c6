/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is used as its own page key:
 * instantiateItem attaches the view at a position and returns it, isViewFromObject matches by
 * equality, and destroyItem detaches the view at that position again. Views are never created or
 * inflated here, so the caller owns their layout and lifetime.
 */
package com.elraro.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class VipDCPageAdapter extends PagerAdapter {

    private final Context context;
    private List<? extends View> views;

    public VipDCPageAdapter(Context context, List<? extends View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // Removes the view at the position rather than the passed object; both are the same view
        // because instantiateItem returned it.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so no other method is asked for a position.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // The same view instance is added each time its page is shown, so it must already be
        // detached; addView throws if the view still has a parent.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 1 gets the first title, and every other position, including 0, gets the second.
        return position == 1 ? "用户评价" : "特权详情";
    }
}
