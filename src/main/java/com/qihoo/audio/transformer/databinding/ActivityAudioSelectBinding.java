/*
 * Wraps the view tree inflated from LayoutIds.activityAudioSelect and gives typed references to
 * its children. inflate delegates to inflateWithAttach, which inflates the layout, optionally adds
 * it to a parent, and then calls bind; bind can also be called directly on a view that is already
 * inflated. bind looks up each child id in a fixed order and throws on the first one it cannot
 * find. It wraps four included sub-layouts in their own binding classes and only then passes
 * everything to the private constructor. Every field is final, so an instance does not change once
 * it is built.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.google.android.material.appbar.AppBarLayout;
import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundConstraintLayout;

/**
 * 音频选择页面布局的视图绑定。
 */
public final class ActivityAudioSelectBinding implements ViewBinding {
    /**
     * The inflated view itself, kept private and exposed only through getRoot. bind gets it by
     * casting the view it was given, so the layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RoundConstraintLayout roundLayout;

    /**
     * This field, bottomBinding, bottomCombineBinding and emptyBinding hold nested binding objects
     * rather than views. Each one is built by that binding's own bind from a container view found
     * by id.
     */
    @NonNull
    public final AudoSelectActionBarBinding actionBarBinding;

    @NonNull
    public final AudioSelectBottomBinding bottomBinding;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FragmentBottomCombineBinding bottomCombineBinding;

    @NonNull
    public final MediaEmptyBinding emptyBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final AlphaImageView closeButton;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final AppBarLayout appBar;

    private ActivityAudioSelectBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RoundConstraintLayout roundLayout,
            @NonNull AudoSelectActionBarBinding actionBarBinding,
            @NonNull AudioSelectBottomBinding bottomBinding,
            @NonNull FrameLayout contentFrame,
            @NonNull FragmentBottomCombineBinding bottomCombineBinding,
            @NonNull MediaEmptyBinding emptyBinding,
            @NonNull RecyclerView recyclerView,
            @NonNull View divider,
            @NonNull ImageView iconView,
            @NonNull TextView titleText,
            @NonNull TextView hintText,
            @NonNull TextView confirmText,
            @NonNull AlphaImageView closeButton,
            @NonNull FrameLayout overlayFrame,
            @NonNull AppBarLayout appBar) {
        this.rootLayout = rootLayout;
        this.roundLayout = roundLayout;
        this.actionBarBinding = actionBarBinding;
        this.bottomBinding = bottomBinding;
        this.contentFrame = contentFrame;
        this.bottomCombineBinding = bottomCombineBinding;
        this.emptyBinding = emptyBinding;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.iconView = iconView;
        this.titleText = titleText;
        this.hintText = hintText;
        this.confirmText = confirmText;
        this.closeButton = closeButton;
        this.overlayFrame = overlayFrame;
        this.appBar = appBar;
    }

    /**
     * Returns the exact view passed to bind, already narrowed to ConstraintLayout so callers need
     * no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Produces an unattached instance. With a null parent, the inflater has no parent from which
     * to build layout params for the root view.
     */
    @NonNull
    public static ActivityAudioSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioSelectBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // Inflating with attachToRoot false and a possibly non-null root lets the inflater derive
        // layout params from that parent. It still returns the inflated view rather than the
        // parent, and bind needs that view.
        View view = inflater.inflate(LayoutIds.activityAudioSelect, root, false);
        // When attachToParent is true, root must be non-null; otherwise addView is called on null
        // and throws NullPointerException.
        if (attachToParent) {
            root.addView(view);
        }
        // Binding runs after the view has been added, so if bind throws, the view stays attached
        // to root.
        return bind(view);
    }

    /**
     * findChildViewById searches only the children of view, together with their descendants, not
     * view itself. It returns null when view is not a ViewGroup or when no child matches. Any null
     * result here ends in a NullPointerException.
     */
    @NonNull
    public static ActivityAudioSelectBinding bind(@NonNull View view) {
        // One id variable is reassigned before each lookup, so the exception message always names
        // the id that was just searched. getResourceName turns the id into its readable resource
        // name for the message.
        int id = ViewIds.selectRoundLayout;
        // The found view is cast to the declared type on assignment. A child that has this id but
        // a different class therefore throws ClassCastException instead of yielding null.
        RoundConstraintLayout roundLayout = ViewBindings.findChildViewById(view, id);
        if (roundLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectActionBar;
        View actionBarContainer = ViewBindings.findChildViewById(view, id);
        if (actionBarContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // The include's container is handed straight to the nested binding. Any required child
        // that is missing inside the action bar layout surfaces here and aborts this bind as well.
        AudoSelectActionBarBinding actionBarBinding = AudoSelectActionBarBinding.bind(actionBarContainer);

        id = ViewIds.selectBottom;
        View bottomBinder = ViewBindings.findChildViewById(view, id);
        if (bottomBinder == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // Same pattern as the action bar: AudioSelectBottomBinding binds the found container, and
        // any exception it throws propagates out of this bind.
        AudioSelectBottomBinding bottomBinding = AudioSelectBottomBinding.bind(bottomBinder);

        id = ViewIds.selectContentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectBottomCombine;
        View bottomCombineContainer = ViewBindings.findChildViewById(view, id);
        if (bottomCombineContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // Built right after its container passes the null check, before the remaining ids are
        // searched.
        FragmentBottomCombineBinding bottomCombineBinding =
                FragmentBottomCombineBinding.bind(bottomCombineContainer);

        id = ViewIds.selectEmpty;
        View emptyStateContainer = ViewBindings.findChildViewById(view, id);
        if (emptyStateContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // The empty-state include is bound the same way; a failure inside MediaEmptyBinding.bind
        // stops this bind before the RecyclerView lookup.
        MediaEmptyBinding emptyBinding = MediaEmptyBinding.bind(emptyStateContainer);

        id = ViewIds.selectRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // divider is typed only as View, so a view of any class with this id satisfies the lookup.
        id = ViewIds.selectDivider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectIcon;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectTitleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectHintText;
        TextView hintText = ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectConfirmText;
        TextView confirmText = ViewBindings.findChildViewById(view, id);
        if (confirmText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectCloseButton;
        AlphaImageView closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectOverlayFrame;
        FrameLayout overlayFrame = ViewBindings.findChildViewById(view, id);
        if (overlayFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.selectAppBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The cast of view to ConstraintLayout happens only after every lookup has succeeded. A
        // root of another class therefore throws ClassCastException even when all children were
        // found. The arguments must follow the constructor's parameter order, which mirrors the
        // field declarations.
        return new ActivityAudioSelectBinding((ConstraintLayout) view, roundLayout, actionBarBinding,
                bottomBinding, contentFrame, bottomCombineBinding, emptyBinding, recyclerView, divider,
                iconView, titleText, hintText, confirmText, closeButton, overlayFrame, appBar);
    }
}
