/*
 * Shows ToolItem entries in a RecyclerView, each as one row with an icon above its title and the
 * item's click action. ListAdapter diffs each submitted list with ToolItem's callback, so only
 * changed rows are rebound. onCreateViewHolder inflates a row and onBindViewHolder fills it.
 */
package com.qihoo.audio.transformer.main.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import norratra.Checks;
import norratra.LayoutIds;

import com.qihoo.audio.transformer.databinding.ToolsItemBinding;

public final class ToolAdapter extends ListAdapter<ToolItem, ToolViewHolder> {

    /**
     * Used to load the icon drawables while binding.
     */
    private final Context context;

    public ToolAdapter(Context context) {
        super(ToolItem.Companion.getDiffCallback());
        Checks.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        Checks.checkNotNullParameter(holder, "holder");
        ToolsItemBinding binding = holder.getBinding();
        ToolItem item = this.getItem(position);

        ToolItem itemData = item;
        binding.getRoot().setText(itemData.getTitle());
        Drawable loadedDrawable = context.getResources().getDrawable(itemData.getDrawableTop());
        Checks.checkNotNullExpressionValue(loadedDrawable, "context.resources.getDra…ble(itemData.drawableTop)");
        Drawable drawable = loadedDrawable;
        // setCompoundDrawables draws a drawable within its own bounds, so the icon is first sized
        // to its minimum width and height or it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.getRoot().setCompoundDrawables(null, drawable, null, null);
        // Set on every bind so a recycled row always runs the current item's action.
        binding.getRoot().setOnClickListener(itemData.getOnClick());
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Checks.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.toolsItem, parent, false);
        Checks.checkNotNullExpressionValue(view, "view");
        return new ToolViewHolder(view);
    }
}
