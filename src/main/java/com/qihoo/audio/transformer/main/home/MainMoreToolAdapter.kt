/*
 * Binds MoreToolItem rows from the item_home_more_tools layout. ListAdapter diffs each new list
 * through the shared item callback.
 */
package com.qihoo.audio.transformer.main.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.qihoo.audio.transformer.R
import norratra.MoreToolItem

/**
 * Rows of the more-tools dialog: icon, label, and the item's click action.
 */
class MainMoreToolAdapter : ListAdapter<MoreToolItem, MainMoreToolViewHolder>(MainMoreToolAdapterKt.getItemCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMoreToolViewHolder =
        MainMoreToolViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_more_tools, parent, false))

    override fun onBindViewHolder(holder: MainMoreToolViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.label.text = item.title
        holder.binding.iconStart.setImageResource(item.icon)
        // The click listener is replaced on each bind, so a recycled row runs the action of the
        // item it now shows.
        holder.binding.root.setOnClickListener(item.onClick)
    }
}
