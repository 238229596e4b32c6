/*
 * Lists one category of sound effects in a RecyclerView inside the shared list layout. Callback,
 * category and list are fixed at construction; the no-argument constructor gives a null callback
 * and an empty list, so such a tab shows only its empty view. Each row view gets its own
 * ItemCallback in onCreateViewHolder, and onBindViewHolder only changes the effect a row shows.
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
import norratra.SoundEffectItemView;
import norratra.SoundEffectPlayItem;
import norratra.SoundEffectStore;

import com.elraro.autils.alinui.model.TtaSoundEffectBean;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.qihoo.audio.text2audio.page.widget.view.TtaItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of sound effects. Choosing a row records it among the recent effects and tells the
 * callback; a preview tap goes to the callback together with the row view.
 */
public class SoundEffectTabFragment extends Fragment {
    /**
     * Null when built through the no-argument constructor; both uses check it first.
     */
    private final EffectCallback mCallback;
    private final String mCategory;
    /**
     * Never null, since a null argument becomes an empty list; the given list is held by
     * reference, not copied.
     */
    private final List<TtaSoundEffectBean.DataBean> mList;

    public interface EffectCallback {
        void onEffectPlay(SoundEffectPlayItem itemView, TtaSoundEffectBean.DataBean item);

        void onEffectChosen(TtaSoundEffectBean.DataBean item);
    }

    /**
     * Lets the framework re-create the fragment; a re-created one has no callback and an empty
     * list.
     */
    public SoundEffectTabFragment() {
        this(null, null, null);
    }

    public SoundEffectTabFragment(EffectCallback callback, String category, List<TtaSoundEffectBean.DataBean> list) {
        mCallback = callback;
        mCategory = category;
        mList = list != null ? list : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the background-music list layout; its loading view is hidden at once because the
        // effects are already in hand.
        View rootView = inflater.inflate(ResLayout.fragment_bgm_select_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(ResId.recycler_view);
        CommonLoadingView loadingView = rootView.findViewById(ResId.loading_view);
        CommonEmptyView emptyView = rootView.findViewById(ResId.empty_view);
        emptyView.setEmptyImage(ResDrawable.ic_empty_audio);
        emptyView.setEmptyDesc("暂无音效");
        emptyView.setEmptyButtonVisible(false);
        loadingView.setVisibility(View.GONE);
        // The empty view and the list are exclusive and chosen once here: a zero-size list shows
        // "暂无音效" and hides the RecyclerView.
        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new EffectAdapter());
        recyclerView.addItemDecoration(new TtaItemDecoration(getContext()));
        return rootView;
    }

    private class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SoundEffectPlayItem itemView = new SoundEffectPlayItem(getContext());
            itemView.setCallBack(new SoundEffectItemView.ItemCallback() {
                @Override
                public void onSelect(TtaSoundEffectBean.DataBean item) {
                    // The effect joins the recent effects before the callback runs, and even when
                    // there is no callback.
                    SoundEffectStore.addRecent(item);
                    if (mCallback != null) {
                        mCallback.onEffectChosen(item);
                    }
                }

                @Override
                public void onPreview(TtaSoundEffectBean.DataBean item) {
                    if (mCallback != null) {
                        // itemView is the row captured at creation, so after recycling the tapped
                        // row reports itself with whichever effect it is bound to now.
                        mCallback.onEffectPlay(itemView, item);
                    }
                }
            });
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * Every holder comes from onCreateViewHolder, which only builds SoundEffectPlayItem rows,
         * so the cast holds.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SoundEffectPlayItem) holder.itemView).bind(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
