/*
 * Shows the media items chosen for combining as a numbered list and reports when the user cancels
 * one. Lists arrive through submitList and are diffed with the shared MediaDetail callback. Each
 * bind writes a 1-based index and the item name, and wires the icon to the cancel callback
 * supplied by the owner, which decides how the list changes.
 */
package com.qihoo.audio.transformer.select;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import norratra.LayoutIds;

import com.qihoo.audio.transformer.databinding.CombineSelectedItemBinding;
import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CombineSelectedAdapter extends ListAdapter<MediaDetail, CombineSelectViewHolder> {

    /**
     * The owner's callback receives the item whose cancel icon was tapped; the adapter itself
     * never removes anything from its list.
     */
    private final Function1<MediaDetail, Unit> onSelectCancel;

    /**
     * The owner's callback runs first, and then every row is rebound, so the index numbers, which
     * come from positions, are redrawn instead of being left over from an earlier bind.
     */
    private static final void onSelectCancelClick(CombineSelectedAdapter combineSelectedAdapter, MediaDetail mediaDetail, View view) {
        Intrinsics.checkNotNullParameter(combineSelectedAdapter, "this$0");
        Function1<MediaDetail, Unit> callback = combineSelectedAdapter.onSelectCancel;
        Intrinsics.checkNotNullExpressionValue(mediaDetail, "media");
        callback.invoke(mediaDetail);
        combineSelectedAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public CombineSelectedAdapter(Function1<? super MediaDetail, Unit> onSelectCancel) {
        super(AudioSelectAdapterKt.getDiffCallback());
        Intrinsics.checkNotNullParameter(onSelectCancel, "onSelectCancel");
        // The cast holds because a function that accepts any supertype of MediaDetail also accepts
        // MediaDetail.
        this.onSelectCancel = (Function1<MediaDetail, Unit>) onSelectCancel;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    public void onBindViewHolder(CombineSelectViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        MediaDetail item = getItem(position);
        CombineSelectedItemBinding binding = holder.getBinding();
        // Position 0 shows "1" and position 2 shows "3".
        binding.indexText.setText(String.valueOf(position + 1));
        binding.nameText.setText(item.getName());
        binding.getRoot().setBackgroundColor(-1);
        // The listener captures the item bound at this moment, so a tap reports that item even if
        // the list has shifted since this holder was last bound.
        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CombineSelectedAdapter.onSelectCancelClick(CombineSelectedAdapter.this, item, view);
            }
        });
    }

    @Override
    public CombineSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.combineSelectedItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new CombineSelectViewHolder(inflate);
    }

    @Override
    public void submitList(List<MediaDetail> list) {
        super.submitList(list);
    }
}
