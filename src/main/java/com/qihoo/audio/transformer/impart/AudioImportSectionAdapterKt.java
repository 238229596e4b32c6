/*
 * Holds the single DiffUtil callback shared by import-list adapters. Two MediaDetail entries count
 * as the same row when their ids match, and as unchanged when they are equal. This lets
 * ListAdapter keep rows in place by id and rebind only the entries whose data changed.
 */
package com.qihoo.audio.transformer.impart;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

public final class AudioImportSectionAdapterKt {
    /**
     * The callback holds no state, so one static instance can serve every adapter.
     */
    private static final DiffUtil.ItemCallback<MediaDetail> diffCallback = new DiffUtil.ItemCallback<MediaDetail>() {
        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areContentsTheSame(MediaDetail oldItem, MediaDetail newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Contents are compared with equals on the whole MediaDetail, so any difference
            // between the objects causes a rebind.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areItemsTheSame(MediaDetail oldItem, MediaDetail newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }
    };

    public static final DiffUtil.ItemCallback<MediaDetail> getDiffCallback() {
        return diffCallback;
    }
}
