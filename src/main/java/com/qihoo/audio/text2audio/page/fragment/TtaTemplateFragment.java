/*
 * Shows one category's templates as a vertical list, or an empty view when the list given at
 * construction is empty. The list and the listener arrive only through the constructor. The
 * adapter reads the same list the fragment holds. Each row's ItemView reports its button tap, and
 * the tap is forwarded to the listener. Nothing is loaded here, so the loading view is hidden as
 * soon as the view is built.
 */
package com.qihoo.audio.text2audio.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import norratra.ItemView;
import norratra.ResDrawable;
import norratra.ResId;
import norratra.ResLayout;

import com.elraro.autils.alinui.model.TtaTemplateBean;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.qihoo.audio.text2audio.page.widget.view.TtaItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of templates. A row expands on a tap; its button hands the template to the listener.
 */
public class TtaTemplateFragment extends Fragment {
    /**
     * May be null; button taps are then dropped.
     */
    private final OnTemplateListener mListener;
    private final String mCategory;
    private final List<TtaTemplateBean.DataBean> mList;

    public interface OnTemplateListener {
        void onTemplateSelected(TtaTemplateBean.DataBean item);
    }

    /**
     * The framework uses this constructor when it recreates the fragment. With no list and no
     * listener, the tab then shows the empty view and ignores taps.
     */
    public TtaTemplateFragment() {
        this(null, null, null);
    }

    public TtaTemplateFragment(OnTemplateListener listener, String category, List<TtaTemplateBean.DataBean> list) {
        mListener = listener;
        mCategory = category;
        // A null list becomes an empty one, so onCreateView and the adapter never need a null
        // check.
        mList = list != null ? list : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResLayout.fragment_bgm_select_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(ResId.recycler_view);
        CommonLoadingView loadingView = rootView.findViewById(ResId.loading_view);
        CommonEmptyView emptyView = rootView.findViewById(ResId.empty_view);
        emptyView.setEmptyImage(ResDrawable.ic_empty_audio);
        emptyView.setEmptyDesc("暂无模板");
        emptyView.setEmptyButtonVisible(false);
        loadingView.setVisibility(View.GONE);
        // Exactly one of the empty view and the list is visible. The choice is made once, when the
        // view is built.
        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TemplateAdapter());
        recyclerView.addItemDecoration(new TtaItemDecoration(getContext()));
        return rootView;
    }

    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemView itemView = new ItemView(getContext());
            // The callback is set once for each created row and is not replaced on rebind. It
            // forwards whatever item the ItemView passes back; a toggle needs no handling here.
            itemView.setCallBack(new ItemView.OnItemActionListener() {
                @Override
                public void onToggle(boolean open) {
                }

                @Override
                public void onButtonClick(TtaTemplateBean.DataBean data) {
                    if (mListener != null) {
                        mListener.onTemplateSelected(data);
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
            // holder. The ItemView is reached again through holder.itemView when binding.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ItemView) holder.itemView).setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
