/*
 * Implements ViewBinding for a layout with a LinearLayout root, which getRoot returns as stored in
 * the field.
 */
package com.qihoo.audio.transformer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAudioToTextBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
