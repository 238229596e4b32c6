/*
 * Wraps one row view together with its generated view binding, so binding a row needs no fresh
 * view lookups.
 */
package com.qihoo.audio.transformer.result;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.audio.transformer.databinding.RecordItemAudioToolsViewBinding;

public final class AudioChangeViewHolder extends RecyclerView.ViewHolder {

    private final RecordItemAudioToolsViewBinding binding;


    public AudioChangeViewHolder(View itemView) {
        super(itemView);
        // The child views are looked up once here and then reused on every bind of this holder.
        binding = RecordItemAudioToolsViewBinding.bind(itemView);
    }

    public final RecordItemAudioToolsViewBinding getBinding() {
        return binding;
    }

}
