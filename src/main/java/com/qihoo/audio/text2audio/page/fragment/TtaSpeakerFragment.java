/*
 * Lists one group of speakers in a RecyclerView, using the same list layout as the sound-effect
 * tab. Listener, title and list come in through the constructor and do not change afterwards; the
 * no-argument form leaves the listener null and the list empty. Row views are created with their
 * own callback that forwards select and preview to the listener, and binding only changes the
 * speaker a row shows.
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

import norratra.ResDrawable;
import norratra.ResId;
import norratra.ResLayout;
import norratra.TtaSpeakerItemView;

import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.qihoo.audio.text2audio.page.widget.view.TtaItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of speakers. A row's preview and select buttons go to the listener, the preview together
 * with the row view.
 */
public class TtaSpeakerFragment extends Fragment {
    /**
     * Null when built with no arguments; both forwards check it first, so taps then do nothing.
     */
    private final OnSpeakerListener mListener;
    private final String mTitle;
    /**
     * Never null; held by reference, so the rows show the caller's own list object.
     */
    private final List<TtaSpeakerBean.DataBean> mList;

    public interface OnSpeakerListener {
        void onSpeakerPlay(TtaSpeakerItemView itemView, TtaSpeakerBean.DataBean dataBean);

        void onSpeakerSelected(TtaSpeakerBean.DataBean item);
    }

    /**
     * Lets the system re-create the fragment; such a copy has no listener and shows the empty
     * view.
     */
    public TtaSpeakerFragment() {
        this(null, null, null);
    }

    public TtaSpeakerFragment(OnSpeakerListener listener, String title, List<TtaSpeakerBean.DataBean> list) {
        mListener = listener;
        mTitle = title;
        mList = list != null ? list : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResLayout.fragment_bgm_select_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(ResId.recycler_view);
        // The loading view is hidden because the speakers arrive ready through the constructor.
        CommonLoadingView loadingView = rootView.findViewById(ResId.loading_view);
        CommonEmptyView emptyView = rootView.findViewById(ResId.empty_view);
        emptyView.setEmptyImage(ResDrawable.ic_empty_audio);
        emptyView.setEmptyDesc("暂无主播");
        emptyView.setEmptyButtonVisible(false);
        loadingView.setVisibility(View.GONE);
        // Visibility is decided once: an empty list shows "暂无主播" and hides the RecyclerView, and
        // nothing here switches it back later.
        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SpeakerAdapter());
        recyclerView.addItemDecoration(new TtaItemDecoration(getContext()));
        return rootView;
    }

    private class SpeakerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TtaSpeakerItemView itemView = new TtaSpeakerItemView(getContext());
            itemView.setCallBack(new TtaSpeakerItemView.Callback() {
                @Override
                public void onSelect(TtaSpeakerBean.DataBean speaker) {
                    if (mListener != null) {
                        mListener.onSpeakerSelected(speaker);
                    }
                }

                @Override
                public void onPreview(TtaSpeakerBean.DataBean speaker) {
                    if (mListener != null) {
                        // Passes the row view captured at creation, so a recycled row reports
                        // itself with whichever speaker it is bound to now.
                        mListener.onSpeakerPlay(itemView, speaker);
                    }
                }
            });
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * Each holder wraps a TtaSpeakerItemView built in onCreateViewHolder, which makes the cast
         * hold.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TtaSpeakerItemView) holder.itemView).bindSpeaker(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
