/*
 * Supplies the two stock pages to a ViewPager2, creating each page fragment on demand from its
 * position.
 */
package com.qihoo.audio.transformer.main.stock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import norratra.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StockTabAdapter extends FragmentStateAdapter {
    public static final Companion Companion = new Companion(null);

    /**
     * The manager and lifecycle passed here own the created pages; StockFragment passes its child
     * manager and its own lifecycle.
     */
    public StockTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        Checks.checkNotNullParameter(fragmentManager, "fragmentManager");
        Checks.checkNotNullParameter(lifecycle, "lifecycle");
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 1 gives StockConvertDoneItemFragment. Position 0 and any other value give
        // StockItemFragment, though only 0 and 1 are requested because getItemCount is 2. The
        // position is passed on to newInstance.
        switch(position) {
        case 0:
        default:
            return StockItemFragment.Companion.newInstance(position);
        case 1:
            return StockConvertDoneItemFragment.Companion.newInstance(position);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
