/*
 * Shows a list of VIP privileges in a RecyclerView, one row per VipPrivilege with an icon, a title
 * and a description. onCreateViewHolder inflates the row layout, and the holder looks up its three
 * child views once. onBindViewHolder then copies the privilege at the bound position into them. A
 * null list counts as zero rows.
 */
package com.elraro.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import norratra.Layouts;
import norratra.ViewIds;
import norratra.VipPrivilege;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class VipDescAdapter extends RecyclerView.Adapter<VipDescAdapter.VipDescViewHolder> {

    private final Context context;
    private List<VipPrivilege> items;


    public VipDescAdapter(Context context, List<VipPrivilege> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(VipDescViewHolder vipDescViewHolder, int i) {
        Intrinsics.checkNotNullParameter(vipDescViewHolder, "holder");

        // Bind is called only for positions below getItemCount, which is zero for a null list.
        VipPrivilege desc = items != null ? items.get(i) : null;

        ImageView iconView = vipDescViewHolder.getIconView();
        if (iconView != null) {
            iconView.setImageResource(desc.getIconRes());
        }

        TextView titleView = vipDescViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(desc != null ? desc.getTitle() : null);
        }

        TextView descView = vipDescViewHolder.getDescView();
        if (descView != null) {
            descView.setText(desc != null ? desc.getDesc() : null);
        }
    }

    @Override
    public VipDescViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflating with a null root leaves the row unattached; RecyclerView adds it to the parent
        // itself.
        View itemView = View.inflate(context, Layouts.itemVipDesc, null);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new VipDescViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind is ever attempted.
        return items == null ? 0 : items.size();
    }

    public static final class VipDescViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;

        /**
         * Child lookups happen once per holder; any of the three may be null if the layout lacks
         * that id, which bind checks before use.
         */
        public VipDescViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            iconView = itemView.findViewById(ViewIds.icon);
            titleView = itemView.findViewById(ViewIds.title);
            descView = itemView.findViewById(ViewIds.label);
        }

        public final TextView getDescView() {
            return descView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }
}
