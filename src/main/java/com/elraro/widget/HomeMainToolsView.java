/*
 * Inflates a tools layout into itself and keeps its recycler list and "more" label; setAdapter and
 * setAllToolsViewClick use those fields, so they rely on initViews having run in the constructor.
 */
package com.elraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import norratra.Layouts;
import norratra.ViewIds;

import com.elraro.round.RoundConstraintLayout;

public final class HomeMainToolsView extends RoundConstraintLayout {
    private RecyclerView mainToolsLv;
    private TextView mainToolsViewMore;
    private View rootView;

    public HomeMainToolsView(Context context, AttributeSet set) {
        super(context, set);
        initViews();
    }

    private final void initViews() {
        // Inflating with this as the parent attaches the layout as children and returns this view,
        // so rootView is this view itself.
        View viewInflate = View.inflate(getContext(), Layouts.home_main_tools, this);
        this.rootView = viewInflate;
        View viewFindViewById2 = viewInflate.findViewById(ViewIds.tools_view_recycler_view);
        this.mainToolsLv = (RecyclerView) viewFindViewById2;
        View view = this.rootView;
        View viewFindViewById3 = view.findViewById(ViewIds.main_tools_view_more);
        this.mainToolsViewMore = (TextView) viewFindViewById3;
    }

    public final void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = this.mainToolsLv;
        // Each call creates a fresh two-column grid manager, replacing any earlier one.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView3 = this.mainToolsLv;
        recyclerView3.setAdapter(adapter);
    }

    public final void setAllToolsViewClick(final OnAllToolsViewClickListener onAllToolsViewClickListener) {
        TextView textView = this.mainToolsViewMore;
        // Each call replaces the label's previous click listener; a null listener passed here
        // fails only when the label is clicked.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMainToolsView.setAllToolsViewClick$lambda$1(onAllToolsViewClickListener, view);
            }
        });
    }

    private static final void setAllToolsViewClick$lambda$1(OnAllToolsViewClickListener onAllToolsViewClickListener, View view) {
        onAllToolsViewClickListener.onAllToolsViewClick();
    }

    public interface OnAllToolsViewClickListener {
        void onAllToolsViewClick();
    }
}
