/*
 * Keeps the ToolsItemBinding for a tool row, bound once when the holder is created so that each
 * later bind by ToolAdapter reuses it instead of looking up views again.
 */
package com.qihoo.audio.transformer.main.tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import norratra.Checks;

import com.qihoo.audio.transformer.databinding.ToolsItemBinding;

public final class ToolViewHolder extends RecyclerView.ViewHolder {
    private final ToolsItemBinding binding;

    public final ToolsItemBinding getBinding() {
        return this.binding;
    }

    public ToolViewHolder(View view) {
        super(view);
        Checks.checkNotNullParameter(view, "view");
        ToolsItemBinding itemBinding = ToolsItemBinding.bind(view);
        Checks.checkNotNullExpressionValue(itemBinding, "bind(view)");
        // Final, so a holder stays tied to the view it was created with.
        this.binding = itemBinding;
    }
}
