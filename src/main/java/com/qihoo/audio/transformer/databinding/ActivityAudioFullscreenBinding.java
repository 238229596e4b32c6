/*
 * Binds the layout referenced by LayoutIds.activityAudioFullscreen, whose root is a
 * NestedScrollView, to typed fields. inflate inflates detached, optionally attaches the root to a
 * parent, then calls bind. bind casts the root first, then checks layoutBody and tvBody in that
 * order. It either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

public final class ActivityAudioFullscreenBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The same object as rootView, so scroll calls on this field act on the root.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout layoutBody;

    @NonNull
    public final TextView tvBody;

    private ActivityAudioFullscreenBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView scrollView, @NonNull LinearLayout layoutBody,
            @NonNull TextView tvBody) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.layoutBody = layoutBody;
        this.tvBody = tvBody;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAudioFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the root itself reaches bind, and the parent, if any, only
        // supplies LayoutParams.
        View root = inflater.inflate(LayoutIds.activityAudioFullscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioFullscreenBinding bind(@NonNull View rootView) {
        // The root itself is the scroll view, so it is bound both as root and as a field.
        NestedScrollView scrollView = (NestedScrollView) rootView;
        // Unlike the child lookups, the root cast above runs before any check, so a root that is
        // not a NestedScrollView raises ClassCastException first.
        int id;
        missingId: {
            id = ViewIds.layoutBody;
            LinearLayout layoutBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBody == null) {
                break missingId;
            }

            id = ViewIds.tvBody;
            TextView tvBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBody == null) {
                break missingId;
            }

            // scrollView is passed twice, filling both rootView and the public scrollView field.
            return new ActivityAudioFullscreenBinding(scrollView, scrollView, layoutBody,
                    tvBody);
        }
        // id still holds the lookup that returned null. For example, if tvBody is missing, the
        // message names tvBody.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
