/*
 * Shows a single-choice list of VIP plans, each with a title, a price, a struck-through original
 * price, a subtitle and badges. setData installs plans and the user's asset, keeps or picks one
 * selected plan, and redraws. A row click runs selectItem, redraws every row and then tells the
 * listener. The selected flag lives on each VipPlan, so selectItem, getSelectedItem and bind all
 * share that state. Bind rewrites the subtitle with a price difference when the user's VIP type
 * matches the plan.
 */
package com.elraro.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import norratra.Drawables;
import norratra.Layouts;
import norratra.UserAsset;
import norratra.ViewIds;
import norratra.VipPlan;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;


public class VipTypeAdapter extends RecyclerView.Adapter<VipTypeAdapter.VipTypeViewHolder> {

    private final Context context;
    private List<VipPlan> items;
    /**
     * May be null; a click then only changes the selection.
     */
    private ItemClickListener listener;

    /**
     * Set only by setData; null skips the price-difference subtitle.
     */
    private UserAsset userAsset;

    public interface ItemClickListener {
        void onItemSelected(VipPlan item);
    }

    public VipTypeAdapter(Context context, List<VipPlan> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Redraws the whole list after selecting, because the previously selected row also has to
     * clear its selected state.
     */
    private static final void onItemClick(VipTypeAdapter adapter, VipPlan itemBean, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(itemBean, "$itemBean");
        adapter.selectItem(itemBean);
        adapter.notifyDataSetChanged();
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(itemBean);
        }
    }

    /**
     * Keeps at most one plan selected by clearing every flag before setting one; passing null
     * leaves none selected.
     */
    private void selectItem(VipPlan itemBean) {
        if (items == null)
            return;

        for (VipPlan bean : items) {
            bean.setSelected(false);
        }

        if (itemBean != null) {
            itemBean.setSelected(true);
        }
    }

    /**
     * Returns the first plan flagged as selected, or null when the list is null or has no flag
     * set.
     */
    public final VipPlan getSelectedItem() {
        List<VipPlan> itemArray = items;
        VipPlan itemBean = null;
        if (itemArray != null) {
            Iterator<VipPlan> it = itemArray.iterator();
            while (it.hasNext()) {
                VipPlan item = it.next();
                if (item.isSelected()) {
                    itemBean = item;
                    break;
                }
            }
        }
        return itemBean;
    }

    /**
     * Same lookup as getSelectedItem; setData uses it to keep an existing choice.
     */
    public final VipPlan findSelectedItem() {
        List<VipPlan> itemArray = items;
        VipPlan itemBean = null;
        if (itemArray != null) {
            Iterator<VipPlan> it = itemArray.iterator();
            while (it.hasNext()) {
                VipPlan item = it.next();
                if (item.isSelected()) {
                    itemBean = item;
                    break;
                }
            }
        }
        return itemBean;
    }

    @Override
    public void onBindViewHolder(VipTypeViewHolder vipTypeViewHolder, int i) {
        Intrinsics.checkNotNullParameter(vipTypeViewHolder, "holder");

        VipPlan itemBean = items != null ? items.get(i) : null;

        // Only happens when items is null, and getItemCount is zero then.
        if (itemBean == null) {
            return;
        }

        TextView titleView = vipTypeViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(itemBean.getTitle());
        }

        String price = itemBean.getPriceText();
        if (price != null) {
            SpannableString spannableString = new SpannableString(price);
            int index = price.indexOf("元");
            // The part before the first "元" is drawn at double size. For "30元/月", "30" is
            // enlarged; with no "元" the whole text is. 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, index == -1 ? price.length() : index, 33);
            TextView priceView = vipTypeViewHolder.getPriceView();
            if (priceView != null) {
                priceView.setText(spannableString);
            }
        }

        TextView originalPriceView = vipTypeViewHolder.getOriginalPriceView();
        if (originalPriceView != null) {
            originalPriceView.setText(itemBean.getOriginalPriceText());
        }


        Paint paint = originalPriceView != null ? originalPriceView.getPaint() : null;
        if (paint != null) {
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        TextView subTitleView = vipTypeViewHolder.getSubtitleView();
        if (subTitleView != null) {
            // Visibility and text are reset on each bind so a recycled row does not keep an
            // earlier plan's subtitle.
            subTitleView.setVisibility(View.VISIBLE);
        }
        if (subTitleView != null) {
            subTitleView.setText(itemBean.getSubtitle());
        }


        if (userAsset != null && userAsset.getVipType() == itemBean.getVipType() && subTitleView != null) {
            // Plan amount minus the user's amount, divided by 100 with integer division. For
            // example, 3000 - 1000 gives "20元" followed by the title, and 2050 also gives 20. A
            // larger user amount gives a negative number.
            int price2 = itemBean.getAmount() - (userAsset.getAmount());
            subTitleView.setText((price2 / 100) + "元" + itemBean.getTitle());
        }

        View itemContainer = vipTypeViewHolder.getItemContainer();
        if (itemContainer != null) {
            // Mirrors the plan's selected flag onto the row so the selection shows.
            itemContainer.setSelected(itemBean.isSelected());
        }

        // The primary badge wins if both flags are set and also shows the check mark; the
        // secondary badge shows alone; with neither flag both views are hidden.
        if (itemBean.hasPrimaryBadge()) {
            ImageView badgeView = vipTypeViewHolder.getBadgeView();
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
            View checkView = vipTypeViewHolder.getCheckView();
            if (checkView != null) {
                checkView.setVisibility(View.VISIBLE);
            }
            if (badgeView != null) {
                badgeView.setImageResource(Drawables.primaryBadge);
            }
        } else if (itemBean.hasSecondaryBadge()) {
            ImageView badgeView = vipTypeViewHolder.getBadgeView();
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
            View checkView = vipTypeViewHolder.getCheckView();
            if (checkView != null) {
                checkView.setVisibility(View.GONE);
            }
            if (badgeView != null) {
                badgeView.setImageResource(Drawables.secondaryBadge);
            }
        } else {
            ImageView badgeView = vipTypeViewHolder.getBadgeView();
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            View checkView = vipTypeViewHolder.getCheckView();
            if (checkView != null) {
                checkView.setVisibility(View.GONE);
            }
        }

        // The click listener is replaced on each bind so a recycled row acts on the plan it now
        // shows.
        vipTypeViewHolder.itemView.setOnClickListener(view -> onItemClick(this, itemBean, view));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public VipTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = View.inflate(context, Layouts.itemVipType, null);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new VipTypeViewHolder(itemView);
    }

    /**
     * Replaces the plans and the user asset. If the new list already has a selected plan it is
     * kept, otherwise the first plan is selected. selectItem then clears any extra flags. An empty
     * or null list skips selection but still redraws.
     */
    public final void setData(List<VipPlan> ls, UserAsset userAsset) {
        items = ls;
        this.userAsset = userAsset;
        // A positive count also means items is non-null, so get(0) has an element.
        if (getItemCount() > 0) {
            VipPlan bean = findSelectedItem();
            if (bean == null) {
                List<VipPlan> list = items;
                bean = list != null ? list.get(0) : null;
            }
            selectItem(bean);
        }
        notifyDataSetChanged();
    }

    public static final class VipTypeViewHolder extends RecyclerView.ViewHolder {

        private View itemContainer;
        private TextView titleView;
        private View checkView;
        private TextView originalPriceView;
        private TextView priceView;
        private ImageView badgeView;
        private TextView subtitleView;

        public View getItemContainer() {
            return itemContainer;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public View getCheckView() {
            return checkView;
        }

        public TextView getOriginalPriceView() {
            return originalPriceView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public ImageView getBadgeView() {
            return badgeView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        /**
         * titleView is looked up with the label id; any child missing from the layout stays null,
         * and bind checks for that.
         */
        public VipTypeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemContainer = itemView.findViewById(ViewIds.itemRoot);
            this.titleView = itemView.findViewById(ViewIds.label);
            this.priceView = itemView.findViewById(ViewIds.price);
            this.originalPriceView = itemView.findViewById(ViewIds.originalPrice);
            this.badgeView = itemView.findViewById(ViewIds.badge);
            this.subtitleView = itemView.findViewById(ViewIds.subtitle);
            this.checkView = itemView.findViewById(ViewIds.checkMark);
        }
    }

}
