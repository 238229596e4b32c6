/*
 * Holds the one DiffUtil callback shared by lists of TranslateModel. Two items count as the
 * same row when their ids match, and as unchanged only when equals reports them fully equal, so
 * the differ pairs rows by id and rebinds a paired row whenever any other field differs.
 */
package com.qihoo.audio.transformer.translate;

import androidx.recyclerview.widget.DiffUtil;

import norratra.TranslateModel;
import kotlin.jvm.internal.Intrinsics;

public final class AudioTranslateAdapterKt {
    private static final DiffUtil.ItemCallback<TranslateModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<TranslateModel>() {
        public boolean areItemsTheSame(TranslateModel oldItem, TranslateModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }

        public boolean areContentsTheSame(TranslateModel oldItem, TranslateModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    /**
     * Returns the same static instance on every call.
     */
    public static final DiffUtil.ItemCallback<TranslateModel> getDiffCallback() {
        return DIFF_CALLBACK;
    }
}
