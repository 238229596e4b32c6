/*
 * Holds one shared DiffUtil callback for more-tool items, reached through getItemCallback, so a
 * list adapter can work out which rows were added, removed or changed.
 */
package com.qihoo.audio.transformer.main.home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import norratra.MoreToolItem;

public final class MainMoreToolAdapterKt {
    private final static DiffUtil.ItemCallback<MoreToolItem> itemCallback =
            new DiffUtil.ItemCallback<MoreToolItem>() {
                @Override
                public boolean areItemsTheSame(@NonNull MoreToolItem oldItem,
                                               @NonNull MoreToolItem newItem) {
                    // Rows are matched by id, and Intrinsics.areEqual is null-safe, so two items
                    // with null ids count as the same row.
                    return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(@NonNull MoreToolItem oldItem,
                                                  @NonNull MoreToolItem newItem) {
                    // Uses the item's own equals, so any field difference triggers a rebind.
                    return Intrinsics.areEqual(oldItem, newItem);
                }
            };

    public static final DiffUtil.ItemCallback<MoreToolItem> getItemCallback() {
        return itemCallback;
    }
}
