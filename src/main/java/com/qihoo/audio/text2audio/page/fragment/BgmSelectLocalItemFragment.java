/*
 * Shows one list of locally found background-music items and switches between a loading view, an
 * empty view and the list. The host must call setParams before the view is created, handing over
 * the callback, the list and whether scanning has finished. Later it can pass a new list with
 * updateData and then call refreshView, which gives that list to the adapter and redraws it.
 * Selecting a row goes through BgmHistory, redraws the list and then reports to the callback,
 * while a play tap goes straight to the callback together with the row view.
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

import norratra.BgmItemView;
import norratra.BgmHistory;
import norratra.ResDrawable;
import norratra.ResId;
import norratra.ResLayout;

import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.qihoo.audio.text2audio.page.widget.view.TtaItemDecoration;

import java.util.List;

/**
 * 选择背景音乐
 */
public class BgmSelectLocalItemFragment extends Fragment {
    private String mTitle;
    private List mList;
    private RecyclerView mRecyclerView;
    private BgmSelectCallback mCallBack;
    private CommonEmptyView mEmptyView;
    private CommonLoadingView mLoadingView;
    /**
     * When this is false at view creation, the loading view is shown until a later refresh decides
     * between the list and the empty view.
     */
    private boolean isScanFinished = false;

    public interface BgmSelectCallback {
        void onPlayAction(BgmItemView view, TtaBgmSelectBean.DataBean item);

        void onSelect(TtaBgmSelectBean.DataBean item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResLayout.fragment_bgm_select_list, container, false);
        mRecyclerView = rootView.findViewById(ResId.recycler_view);
        mEmptyView = rootView.findViewById(ResId.empty_view);

        // 设置默认样式
        mEmptyView.setEmptyImage(ResDrawable.ic_empty_audio);
        mEmptyView.setEmptyDesc("暂无音频");
        mEmptyView.setEmptyButtonVisible(false);
        mLoadingView = rootView.findViewById(ResId.loading_view);
        // The empty view starts out visible. If scanning has finished, it stays until the
        // RecyclerView asks the adapter for its count, and that call picks the list or the empty
        // view.
        mEmptyView.setVisibility(View.VISIBLE);

        if (!isScanFinished) {
            showLoadingView();
        }

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置 Adapter
        TtaBgmLocalItemAdapter adapter = new TtaBgmLocalItemAdapter(mList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new TtaItemDecoration(getContext()));

        return rootView;
    }

    public void refreshView() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            // updateItems also switches between the content view and the empty view before the
            // redraw.
            if(mRecyclerView.getAdapter() instanceof TtaBgmLocalItemAdapter){
                ((TtaBgmLocalItemAdapter)mRecyclerView.getAdapter()).updateItems(mList);
            }
            this.mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A null list leaves the visible views unchanged, and an empty list shows the empty view.
     */
    public void refreshViewStatus() {
        if (mList != null && mList.size() > 0) {
            showContentView();
        } else if (mList != null && mList.size() <= 0) {
            showEmptyView();
        }
    }

    /**
     * Only stores the values. isScanFinished is read only in onCreateView, so calling this later
     * changes nothing on screen until a refresh method runs.
     */
    public void setParams(BgmSelectCallback callback, String title, List<TtaBgmSelectBean.DataBean> list, boolean isScanFinished) {
        mTitle = title;
        mList = list;
        mCallBack = callback;
        this.isScanFinished = isScanFinished;
    }

    public class TtaBgmLocalItemAdapter extends RecyclerView.Adapter<TtaBgmLocalItemAdapter.ViewHolder> {
        private List<TtaBgmSelectBean.DataBean> items;

        public TtaBgmLocalItemAdapter(List<TtaBgmSelectBean.DataBean> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BgmItemView itemView = new BgmItemView(getContext());
            itemView.setCallBack(new BgmItemView.BgmItemCallback() {
                @Override
                public void onItemSelected(TtaBgmSelectBean.DataBean item) {
                    // The helper records the choice first, then all rows redraw, and only after
                    // that does the host hear of it.
                    BgmHistory.setCurrentBgm(item);
                    refreshView();
                    if (mCallBack != null) {
                        mCallBack.onSelect(item);
                    }
                }

                @Override
                public void onItemPlay(TtaBgmSelectBean.DataBean item) {
                    if (mCallBack != null) {
                        mCallBack.onPlayAction(itemView, item);
                    }
                }
            });
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Skips binding when the list is empty; otherwise the position is used as a direct
            // index into items.
            if (items == null || items.size() == 0) {
                return;
            }
            TtaBgmSelectBean.DataBean item = items.get(position);
            ((BgmItemView) holder.itemView).setData(item);
        }

        @Override
        public int getItemCount() {
            // Besides returning the count, this switches the fragment between the list and the
            // empty view every time the RecyclerView asks, so an empty list hides the
            // RecyclerView.
            int size = items.size();
            if (size > 0) {
                showContentView();
            } else if (size == 0) {
                showEmptyView();
            }
            return size;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public void updateEmptyState() {
            if (items != null && items.size() > 0) {
                showContentView();
            } else if (items != null && items.size() <= 0) {
                showEmptyView();
            }
        }

        public void updateItems(List<TtaBgmSelectBean.DataBean> items) {
            this.items = items;
            updateEmptyState();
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

    /**
     * Clears the list object held so far, which is the same object that was passed to setParams,
     * and then keeps the new one. The adapter still holds the old, now empty, list until
     * refreshView hands it the new one.
     */
    public void updateData(List<TtaBgmSelectBean.DataBean> list) {
        mList.clear();
        mList = list;
    }

}
