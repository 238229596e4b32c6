/*
 * Binds a tool-list item whose root is a ConstraintLayout to its icon, label and arrow views. bind
 * looks up each view by id in order and throws with the name of the first one that is missing.
 * This class has no inflate helpers, so callers inflate the layout themselves and pass its root to
 * bind.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

public final class RecordItemAudioToolsViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    private RecordItemAudioToolsViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView toolIcon, @NonNull TextView toolLabel, @NonNull ImageView toolArrow) {
        this.rootLayout = rootLayout;
        this.toolIcon = toolIcon;
        this.toolLabel = toolLabel;
        this.toolArrow = toolArrow;
    }

    @NonNull
    public static RecordItemAudioToolsViewBinding bind(@NonNull View rootView) {
        int id = ViewIds.tool_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds.tool_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.tool_arrow;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    // The root cast happens only after all three children are found, so a
                    // non-ConstraintLayout root fails here with ClassCastException.
                    return new RecordItemAudioToolsViewBinding((ConstraintLayout) rootView, imageView, textView, imageView2);
                }
            }
        }
        // This line is reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final ImageView toolIcon;

    @NonNull
    public final TextView toolLabel;

    @NonNull
    public final ImageView toolArrow;
}
