/*
 * Shows a ViewPager banner from a list of drawable resource ids. For each page, instantiateItem
 * creates a new ImageView that fills the container, sets the image for that position and returns
 * it as the page key. destroyItem removes that same view, and isViewFromObject matches a page to
 * its key by equality.
 */
package com.elraro.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class VipTopBannerPageAdapter extends PagerAdapter {

    private final Context context;
    private List<Integer> images;

    public VipTopBannerPageAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // The object is the ImageView created by instantiateItem, so it can be removed directly.
        container.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem never reads from it.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // A new view is built per instantiation, so no view is shared between pages.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Integer> list = images;
        // Each entry is a drawable resource id, unboxed to int.
        imageView.setImageResource(((Number) list.get(position)).intValue());
        container.addView(imageView);
        return imageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return Intrinsics.areEqual(view, object);
    }
}
