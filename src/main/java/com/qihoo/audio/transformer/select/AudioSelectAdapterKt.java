package com.qihoo.audio.transformer.select;

import androidx.recyclerview.widget.DiffUtil;

import norratra.ck0;

import com.qihoo360.crazyidiom.common.media.MediaDetail;

/**
 * Shared, stateless diff callback. Two entries are the same item when their ids match, so an
 * edited entry with an unchanged id counts as an update rather than a remove and insert.
 */
public final class AudioSelectAdapterKt {

    private static final DiffUtil.ItemCallback<MediaDetail> diffCallback = new DiffUtil.ItemCallback<MediaDetail>() {
        @Override
        public boolean areContentsTheSame(MediaDetail oldItem, MediaDetail newItem) {
            ck0.f(oldItem, "oldItem");
            ck0.f(newItem, "newItem");
            return ck0.a(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(MediaDetail oldItem, MediaDetail newItem) {
            ck0.f(oldItem, "oldItem");
            ck0.f(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }
    };

    public static final DiffUtil.ItemCallback<MediaDetail> getDiffCallback() {
        return diffCallback;
    }
}
