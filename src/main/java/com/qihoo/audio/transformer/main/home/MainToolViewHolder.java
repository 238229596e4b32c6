/*
 * Wraps one home tool row and binds its generated view binding once, so MainToolAdapter can set
 * the row's text, icon and click handler on each bind without looking up views again.
 */
package com.qihoo.audio.transformer.main.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.ItemMainToolsBinding;

public final class MainToolViewHolder extends RecyclerView.ViewHolder {
    private final ItemMainToolsBinding binding;

    public MainToolViewHolder(View view) {
        super(view);
        ItemMainToolsBinding bind = ItemMainToolsBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        this.binding = bind;
    }

    public final ItemMainToolsBinding getBinding() {
        return this.binding;
    }
}
