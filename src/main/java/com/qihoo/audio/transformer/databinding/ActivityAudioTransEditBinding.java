/*
 * Holds typed references to the five children of LayoutIds.activityAudioTransEdit under a
 * LinearLayout root: an AppCompatEditText, a divider, two AlphaTextViews and a TextView. An
 * instance is created either through inflate or inflateWithAttach, which inflate the layout and
 * then call bind, or through bind directly on an existing view. bind rejects the view with a
 * NullPointerException that names the first id it cannot find.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaTextView;

public final class ActivityAudioTransEditBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final View divider;

    @NonNull
    public final AlphaTextView firstButton;

    @NonNull
    public final AlphaTextView secondButton;

    @NonNull
    public final TextView counterText;

    /**
     * Only bind calls this, after each of the five lookups has returned a non-null view.
     */
    private ActivityAudioTransEditBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatEditText editText,
            @NonNull View divider,
            @NonNull AlphaTextView firstButton,
            @NonNull AlphaTextView secondButton,
            @NonNull TextView counterText) {
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.divider = divider;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.counterText = counterText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAudioTransEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the result is a standalone view tree.
        return inflateWithAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioTransEditBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root view, which bind then
        // casts to LinearLayout.
        View view = inflater.inflate(LayoutIds.activityAudioTransEdit, root, false);
        // Requires a non-null root when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAudioTransEditBinding bind(@NonNull View view) {
        // One reused id variable keeps the error message tied to the lookup that just failed. The
        // order of checks decides which missing id is reported when several are absent.
        int id = ViewIds.transEditText;
        AppCompatEditText editText = ViewBindings.findChildViewById(view, id);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        id = ViewIds.transEditDivider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        id = ViewIds.transEditFirstButton;
        // firstButton and secondButton share the AlphaTextView type and are told apart only by
        // their ids.
        AlphaTextView firstButton = ViewBindings.findChildViewById(view, id);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        id = ViewIds.transEditSecondButton;
        AlphaTextView secondButton = ViewBindings.findChildViewById(view, id);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        id = ViewIds.transEditCounterText;
        TextView counterText = ViewBindings.findChildViewById(view, id);
        if (counterText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
        // only after all five children were found.
        return new ActivityAudioTransEditBinding((LinearLayout) view, editText, divider, firstButton, secondButton, counterText);
    }
}
