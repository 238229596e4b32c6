/*
 * A vertical RecyclerView divider that draws the app's own divider drawable between rows in place
 * of the default one.
 */
package com.qihoo.audio.text2audio.page.widget.view;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import norratra.TtaDrawableRes;

public class TtaItemDecoration extends DividerItemDecoration {


    public TtaItemDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        setupDivider(context);
    }

    private void setupDivider(Context context) {
        // DividerItemDecoration.setDrawable rejects null, so the divider resource must resolve.
        setDrawable(ContextCompat.getDrawable(context, TtaDrawableRes.divider));
    }

}
