/*
 * Binds the views of the layout referenced by LayoutIds.activityAudioImport to typed final fields,
 * through the same inflate-then-bind path. inflate inflates detached, optionally adds the root to
 * a parent, and calls bind. bind checks nine children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it passes the views to the
 * private constructor in lookup order. That order differs from the field declaration order, so the
 * constructor call and parameter list must be kept in step.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Fields are declared in a different order from the constructor parameters, and only the
 * constructor order matters for bind.
 */
public final class ActivityAudioImportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatButton btnLeft;

    @NonNull
    public final AppCompatButton btnRight;

    @NonNull
    public final LinearLayout layoutTabs;

    /**
     * bind casts to the androidx.appcompat SearchView, so the layout must use that class and not
     * the framework SearchView.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvEmptyHint;

    @NonNull
    public final TextView tvTabTitle;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters follow the lookup order in bind, beginning with btnLeft and appBar, not the field
     * order. Swapping two views of the same type here would compile but bind the wrong views.
     */
    private ActivityAudioImportBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnLeft, @NonNull AppBarLayout appBar,
            @NonNull LinearLayout layoutTabs, @NonNull TextView tvTabTitle,
            @NonNull AppCompatButton btnRight, @NonNull SearchView searchView,
            @NonNull TabLayout tabLayout, @NonNull TextView tvEmptyHint,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.appBar = appBar;
        this.layoutTabs = layoutTabs;
        this.tvTabTitle = tvTabTitle;
        this.btnRight = btnRight;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.tvEmptyHint = tvEmptyHint;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that bind received, cast to LinearLayout.
        return rootView;
    }

    @NonNull
    public static ActivityAudioImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioImportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root rather than the parent is returned for bind,
        // and the parent only supplies LayoutParams.
        View root = inflater.inflate(LayoutIds.activityAudioImport, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then a parent is required because addView
            // is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioImportBinding bind(@NonNull View rootView) {
        // Looks up every required child in order; the first missing one is reported by its id.
        int id;
        missingId: {
            // id is set before each lookup. For example, if searchView is absent, five lookups
            // succeed, id holds searchView, and that resource name appears in the exception.
            id = ViewIds.btnLeft;
            AppCompatButton btnLeft = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ViewIds.layoutTabs;
            LinearLayout layoutTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTabs == null) {
                break missingId;
            }

            id = ViewIds.tvTabTitle;
            TextView tvTabTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTabTitle == null) {
                break missingId;
            }

            id = ViewIds.btnRight;
            AppCompatButton btnRight = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = ViewIds.searchView;
            SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = ViewIds.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.tvEmptyHint;
            TextView tvEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyHint == null) {
                break missingId;
            }

            id = ViewIds.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast comes only after all nine children were found.
            return new ActivityAudioImportBinding((LinearLayout) rootView, btnLeft, appBar,
                    layoutTabs, tvTabTitle, btnRight, searchView, tabLayout, tvEmptyHint,
                    viewPager);
        }
        // Turns the failing id into its package:type/entry name for the message, and throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
