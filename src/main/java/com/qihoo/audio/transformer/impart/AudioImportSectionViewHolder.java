/*
 * Wraps an import-row view and binds its child views once, when the holder is created.
 * onBindViewHolder then reuses those references each time the row is recycled, without looking the
 * views up again.
 */
package com.qihoo.audio.transformer.impart;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.AudioImportItemBinding;

public final class AudioImportSectionViewHolder extends RecyclerView.ViewHolder {
    private final AudioImportItemBinding binding;

    public AudioImportSectionViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // Binding happens in the constructor, so each holder owns exactly one binding for its
        // whole life.
        AudioImportItemBinding audioImportItemBindingBind = AudioImportItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(audioImportItemBindingBind, "bind(view)");
        this.binding = audioImportItemBindingBind;
    }

    public final AudioImportItemBinding getBinding() {
        return this.binding;
    }
}
