/*
 * Supplies ViewPager2 with one import fragment per configured tab. The page count comes from the
 * size of ImportTabConfig's tab list, and each page position is passed on shifted up by one.
 */
package com.qihoo.audio.transformer.impart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import norratra.ImportTabConfig;
import kotlin.jvm.internal.Intrinsics;

public final class AudioImportTabAdapter extends FragmentStateAdapter {
    public AudioImportTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int i) {
        // Position 0 becomes newInstance(1), so each fragment receives a 1-based tab number.
        return AudioImportFragment.Companion.newInstance(i + 1);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // The size is read on every call, so the page count follows the tab list's current size.
        return ImportTabConfig.Companion.getTabs().size();
    }
}
