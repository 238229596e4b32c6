/*
 * Spaces the rows of a RecyclerView list by giving each item a fixed gap below it and nothing on
 * its other sides. The gap is set once at construction, 16 unless another value is given, and
 * getItemOffsets reads it on every layout pass.
 */
package com.qihoo.audio.transformer.select;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioSelectDecoration extends DividerItemDecoration {
    private final int bottomOffset;

    // Default-argument constructor: bit 2 of the mask selects the default offset of 16.
    public AudioSelectDecoration(Context context, int bottomOffset, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? 16 : bottomOffset);
    }

    /**
     * The whole rect is overwritten rather than added to, so the base class's own offset is not
     * applied; with the default, every item gets left 0, top 0, right 0 and bottom 16 pixels.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        rect.set(0, 0, 0, this.bottomOffset);
    }

    public AudioSelectDecoration(Context context) {
        this(context, 16);
    }

    /**
     * Every other constructor ends here; the orientation handed to the base class is fixed and
     * only the offset varies.
     */
    public AudioSelectDecoration(Context context, int bottomOffset) {
        super(context, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        this.bottomOffset = bottomOffset;
    }
}
