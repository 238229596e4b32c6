/*
 * Wraps one more-tools row view and binds its generated view binding once, when the holder is
 * created, so each later bind reuses the looked-up child views instead of searching the view tree
 * again.
 */
package com.qihoo.audio.transformer.main.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.ItemHomeMoreToolsBinding;

public final class MainMoreToolViewHolder extends RecyclerView.ViewHolder {
    private final ItemHomeMoreToolsBinding binding;

    public MainMoreToolViewHolder(View itemView) {
        super(itemView);
        ItemHomeMoreToolsBinding bind = ItemHomeMoreToolsBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(itemView)");
        this.binding = bind;
    }

    public final ItemHomeMoreToolsBinding getBinding() {
        return this.binding;
    }
}
