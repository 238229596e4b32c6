/*
 * Shows one tab of background-music items. The callback, title and list are fixed in the
 * constructor, and a null list becomes an empty one. When the title is 背景音乐, the adapter adds one
 * extra row after the items, built as a BgmHeaderItemView. Choosing a row records it in
 * BgmHistory, redraws all rows and then tells the callback, while a play tap goes to the
 * callback together with the row view.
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

import norratra.BgmHeaderItemView;
import norratra.BgmHistory;
import norratra.BgmItemView;
import norratra.BgmPlayItem;
import norratra.ResDrawable;
import norratra.ResId;
import norratra.ResLayout;

import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.qihoo.audio.text2audio.page.widget.view.TtaItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景音乐
 */
public class BgmSelectTabFragment extends Fragment {
    private String mTitle;
    private List mList = new ArrayList();
    private RecyclerView mRecyclerView;
    private SelectCallback mCallBack;

    private CommonEmptyView mEmptyView;
    private CommonLoadingView mLoadingView;

    public interface SelectCallback {
        void onSelect(TtaBgmSelectBean.DataBean item);

        void onPlayAction(BgmPlayItem itemView, TtaBgmSelectBean.DataBean item);
    }

    public BgmSelectTabFragment() {
        mTitle = "";
    }

    public BgmSelectTabFragment(SelectCallback callback, String title, List<TtaBgmSelectBean.DataBean> list) {
        mTitle = title;
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mCallBack = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResLayout.fragment_bgm_select_list, container, false);
        mRecyclerView = rootView.findViewById(ResId.recycler_view);

        // 初始化空视图 加载视图
        mLoadingView = rootView.findViewById(ResId.loading_view);
        mEmptyView = rootView.findViewById(ResId.empty_view);
        // 设置默认样式
        mEmptyView.setEmptyImage(ResDrawable.ic_empty_audio);
        mEmptyView.setEmptyDesc("暂无音频");
        mEmptyView.setEmptyButtonVisible(false);

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置 Adapter
        TtaBgmSelectAdapter adapter = new TtaBgmSelectAdapter(mList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new TtaItemDecoration(getContext()));

        return rootView;
    }

    /**
     * Only notifies the adapter. The adapter keeps the list object given in the constructor, so
     * the rows show whatever changes were made to that same list.
     */
    public void refreshView() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            this.mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public class TtaBgmSelectAdapter extends RecyclerView.Adapter<TtaBgmSelectAdapter.ViewHolder> {
        private List<TtaBgmSelectBean.DataBean> items;

        public TtaBgmSelectAdapter(List<TtaBgmSelectBean.DataBean> items) {
            this.items = items;
            // A null list leaves all three views as the layout sets them.
            if (items != null && items.size() > 0) {
                showContentView();
            } else if (items != null && items.size() == 0) {
                showEmptyView();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 only arises for the extra last row, and the header is built only when the
            // title matches; otherwise an item row is created.
            if (viewType == 1 && mTitle.equals("背景音乐")) {
                BgmHeaderItemView headerView = new BgmHeaderItemView(getContext());
                return new ViewHolder(headerView);
            } else {
                BgmItemView itemView = new BgmItemView(getContext());
                itemView.setCallBack(new BgmItemView.BgmItemCallback() {
                    @Override
                    public void onItemSelected(TtaBgmSelectBean.DataBean item) {
                        BgmHistory.setCurrentBgm(item);
                        refreshView();
                        if (mCallBack != null) {
                            mCallBack.onSelect(item);
                        }
                    }

                    @Override
                    public void onItemPlay(TtaBgmSelectBean.DataBean item) {
                        // itemView is the row built in this call, so the host receives the exact
                        // view whose play action fired.
                        if (mCallBack != null) {
                            mCallBack.onPlayAction(itemView, item);
                        }
                    }
                });
                return new ViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (items == null || items.size() == 0) {
                return;
            }
            // Positions at or past the item count belong to the extra row, which gets no data. The
            // view type check keeps the header from being cast to BgmItemView.
            if (position < items.size()) {
                TtaBgmSelectBean.DataBean item = items.get(position);
                if (holder.itemView instanceof BgmItemView) {
                    ((BgmItemView) holder.itemView).setData(item);
                }
            }
        }

        @Override
        public int getItemCount() {
            int size = items.size();
            // With the 背景音乐 title the count is one more than the number of items. For example, 3
            // items give 4 rows, and the extra row sits at position 3.
            if (mTitle.equals("背景音乐")) {
                return size + 1;
            } else {
                return size;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Item rows take type 0. Position 3 of a 3-item list is past the end, so it gets type
            // 1, the extra row.
            if (position < items.size()) {
                return 0;
            }
            return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public void showContentView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
