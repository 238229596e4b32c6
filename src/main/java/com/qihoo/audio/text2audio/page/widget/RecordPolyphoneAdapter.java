/*
 * Shows a list of pronunciation strings in a RecyclerView, one PolyphoneItemView per entry, and
 * marks the entry at selectedPosition as selected. A click on an entry only reports its position
 * to the OnPolyphoneClickListener. The adapter does not change selectedPosition itself, so the
 * caller must call setSelectedPosition and then request a rebind for the highlight to move.
 * setItems likewise only swaps the list reference and does not refresh anything.
 */
package com.qihoo.audio.text2audio.page.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import norratra.PolyphoneItemView;

import java.util.ArrayList;
import java.util.List;

public class RecordPolyphoneAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first entry shows as selected until the caller picks another position.
     */
    private int selectedPosition = 0; // 记录选中项
    private Context context;
    private List<String> items = new ArrayList<>();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    // 定义一个接口
    public interface OnPolyphoneClickListener {
        void onPolyphoneClick(int position);
    }

    // 定义一个接口对象
    private OnPolyphoneClickListener listener;

    public RecordPolyphoneAdapter(Context context, OnPolyphoneClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the list held right now, so a list passed to setItems only shows up once the
        // RecyclerView asks for the count again.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == items || items.size() == 0 && items.size() >= position) {
            return;
        }
        String item = items.get(position);
        PolyphoneItemView itemView = (PolyphoneItemView) holder.itemView;
        itemView.setText(item);
        // 设置选中状态
        itemView.setSelected(position == selectedPosition);
        // A new click listener is set on each bind, so the captured position always matches the
        // row this recycled view currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // 将当前选中位置传给接口的实现类
                    listener.onPolyphoneClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is built from the application context rather than the parent's context.
        PolyphoneItemView itemView = new PolyphoneItemView(context.getApplicationContext());
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
