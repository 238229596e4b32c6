/*
 * Holds one row of the combine selection list together with its view binding, created once when
 * CombineSelectedAdapter inflates the row; onBindViewHolder then fills the index, name and cancel
 * icon through getBinding each time the holder is reused.
 */
package com.qihoo.audio.transformer.select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.CombineSelectedItemBinding;

public final class CombineSelectViewHolder extends RecyclerView.ViewHolder {
    private final CombineSelectedItemBinding binding;

    public CombineSelectViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        CombineSelectedItemBinding bind = CombineSelectedItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        this.binding = bind;
    }

    public final CombineSelectedItemBinding getBinding() {
        return this.binding;
    }
}
