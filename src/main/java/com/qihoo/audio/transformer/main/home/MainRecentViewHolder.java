/*
 * Wraps one recent-audio row and binds its generated view binding once at creation. A layout
 * missing a required child makes bind throw here rather than during a later bind.
 */
package com.qihoo.audio.transformer.main.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.ItemMainRecentBinding;

public final class MainRecentViewHolder extends RecyclerView.ViewHolder {
    private final ItemMainRecentBinding binding;

    public MainRecentViewHolder(View itemView) {
        super(itemView);
        ItemMainRecentBinding bind = ItemMainRecentBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(itemView)");
        this.binding = bind;
    }

    public final ItemMainRecentBinding getBinding() {
        return this.binding;
    }
}
