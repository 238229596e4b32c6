/*
 * Shows the home tool list as text views carrying an icon. ListAdapter diffs each submitted list
 * using ToolItem's callback, and each bind puts the item's title, icon and click handler onto the
 * row's root view.
 */
package com.qihoo.audio.transformer.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import norratra.LayoutIds;

import com.qihoo.audio.transformer.databinding.ItemMainToolsBinding;
import com.qihoo.audio.transformer.main.tool.ToolItem;

public final class MainToolAdapter extends ListAdapter<ToolItem, MainToolViewHolder> {
    private final Context context;

    public MainToolAdapter(Context context) {
        super(ToolItem.Companion.getDiffCallback());
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @NonNull
    @Override
    public MainToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter (parent, "parent");
        View view = LayoutInflater.from (parent.getContext ())
                .inflate (LayoutIds.item_main_tools, parent, false);
        Intrinsics.checkNotNullExpressionValue (view, "view");
        return new MainToolViewHolder (view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull MainToolViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        ItemMainToolsBinding binding = viewHolder.getBinding();
        ToolItem itemData = getItem(position);
        binding.getRoot().setText(itemData.getTitle());
        Drawable drawable0 = context.getResources().getDrawable(itemData.getDrawableTop());
        Intrinsics.checkNotNullExpressionValue (drawable0, "context.resources.getDra\u2026ble(itemData.drawableTop)");
        // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
        // without this line the icon would have zero size. Here its minimum size becomes its width
        // and height.
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight ());
        // The icon goes in the left slot, and the other three slots are cleared.
        binding.getRoot().setCompoundDrawables(drawable0, (Drawable) null, (Drawable) null, (Drawable) null);
        // Set on every bind so a recycled row drops the previous item's handler.
        binding.getRoot ().setOnClickListener(itemData.getOnClick());
    }

}
