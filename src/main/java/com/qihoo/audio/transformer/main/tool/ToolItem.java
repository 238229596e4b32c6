/*
 * Describes one tool button as a title, an icon resource id and a click listener, and supplies the
 * DiffUtil callback that ToolAdapter uses. Rows are matched by title, and a matched row is rebound
 * only when equals finds a change in any of the three fields.
 */
package com.qihoo.audio.transformer.main.tool;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import norratra.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ToolItem {
    private final String title;
    private final int drawableTop;
    private final View.OnClickListener onClick;
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every adapter through Companion.getDiffCallback. Two items with the same title
     * count as the same row even if their icons differ; that row is then rebound because
     * areContentsTheSame uses the full equals.
     */
    private static final DiffUtil.ItemCallback<ToolItem> diffCallback = new DiffUtil.ItemCallback<ToolItem>() {
        @Override
        public boolean areItemsTheSame(ToolItem oldItem, ToolItem newItem) {
            Checks.checkNotNullParameter(oldItem, "oldItem");
            Checks.checkNotNullParameter(newItem, "newItem");
            return Checks.areEqual(oldItem.getTitle(), newItem.getTitle());
        }

        @Override
        public boolean areContentsTheSame(ToolItem oldItem, ToolItem newItem) {
            Checks.checkNotNullParameter(oldItem, "oldItem");
            Checks.checkNotNullParameter(newItem, "newItem");
            return Checks.areEqual(oldItem, newItem);
        }
    };

    /**
     * Title and listener go through Checks null checks; the icon id is stored as given.
     */
    public ToolItem(String tittle, int drawableTop, View.OnClickListener onClick) {
        Checks.checkNotNullParameter(tittle, "tittle");
        Checks.checkNotNullParameter(onClick, "onClick");
        this.title = tittle;
        this.drawableTop = drawableTop;
        this.onClick = onClick;
    }

    public static final DiffUtil.ItemCallback accessDiffCallback() {
        return diffCallback;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getDrawableTop() {
        return this.drawableTop;
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ToolItem)) {
            return false;
        } else {
            ToolItem otherItem = (ToolItem)other;
            if (!Checks.areEqual(this.title, otherItem.title)) {
                return false;
            } else if (this.drawableTop != otherItem.drawableTop) {
                return false;
            } else {
                // Title and icon id already match here, so the listener comparison through
                // Checks.areEqual decides the result.
                return Checks.areEqual(this.onClick, otherItem.onClick);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal items hash alike: 31 * (31
        // * title hash + drawableTop) + listener hash. For example, title hash 1 and drawableTop 2
        // give 31 * 33 = 1023 plus the listener's hash.
        int result = this.title.hashCode();
        result = 31 * result + this.drawableTop;
        result = 31 * result + this.onClick.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ToolItem(tittle=" + this.title + ", drawableTop=" + this.drawableTop + ", onClick=" + this.onClick + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the one static callback instead of building a new one per call.
         */
        public final DiffUtil.ItemCallback<ToolItem> getDiffCallback() {
            return ToolItem.accessDiffCallback();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
