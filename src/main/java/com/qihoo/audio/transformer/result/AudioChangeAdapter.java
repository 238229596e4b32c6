/*
 * Shows a list of AudioChangeItem values as RecyclerView rows through ListAdapter, which compares
 * each newly submitted list with the item's DiffUtil callback and updates only the rows that
 * changed. onCreateViewHolder inflates one row view and wraps it in a holder; onBindViewHolder
 * copies the item's icon, title and click listener into that holder's binding.
 */
package com.qihoo.audio.transformer.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import norratra.LayoutIds;

public final class AudioChangeAdapter extends ListAdapter<AudioChangeItem, AudioChangeViewHolder> {


    public AudioChangeAdapter(Context context) {
        super(AudioChangeItem.companion.getItemCallback());
    }

    @Override
    public void onBindViewHolder(AudioChangeViewHolder holder, int position) {
        AudioChangeItem item = getItem(position);
        holder.getBinding().toolIcon.setImageResource(item.getImageRes());
        holder.getBinding().toolLabel.setText(item.getTitle());
        // The listener is set again on every bind, so a recycled row always runs the listener of
        // the item it now shows.
        holder.getBinding().getRoot().setOnClickListener(item.getClickListener());
    }

    @Override
    public AudioChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = inflater.inflate(LayoutIds.itemLayout, parent, false);
        return new AudioChangeViewHolder(view);
    }

}
