/*
 * Holds one shared DiffUtil callback for lists of MediaDetail, which CombineSelectedAdapter passes
 * to ListAdapter so that each submitted list is diffed against the one before it.
 */
package com.qihoo.audio.transformer.select;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

public final class AudioSelectAdapterKt {

    /**
     * Two entries count as the same row when their ids match, and that row is rebound only when
     * equals reports a change, so an edited item with an unchanged id updates in place instead of
     * being removed and re-added.
     */
    private static final DiffUtil.ItemCallback<MediaDetail> diffCallback = new DiffUtil.ItemCallback<MediaDetail>() {
        @Override
        public boolean areContentsTheSame(MediaDetail oldItem, MediaDetail newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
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
