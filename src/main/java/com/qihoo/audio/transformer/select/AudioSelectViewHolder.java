/*
 * Wraps one inflated audio-select row and binds it to its generated view binding once, in the
 * constructor, so an adapter reaches the row's child views through getBinding instead of looking
 * them up on each bind.
 */
package com.qihoo.audio.transformer.select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.AudioSelectItemBinding;

public final class AudioSelectViewHolder extends RecyclerView.ViewHolder {
    private final AudioSelectItemBinding binding;

    public AudioSelectViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        AudioSelectItemBinding bind = AudioSelectItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        this.binding = bind;
    }

    public final AudioSelectItemBinding getBinding() {
        return this.binding;
    }
}
