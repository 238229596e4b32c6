/*
 * Binds the view tree inflated from LayoutIds.activityAudioSplit, whose root must be a
 * LinearLayout, to typed fields for its twelve children, including an AudioWaveSplitSelectView.
 * inflate and inflateWithAttach inflate the layout and then delegate to bind. bind searches each
 * id in turn, throws NullPointerException naming the first one that is absent, and only then
 * builds the instance. Every field is a direct view reference; no included sub-layouts are wrapped
 * in nested bindings.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.audiofuc.split.widget.AudioWaveSplitSelectView;
import com.elraro.round.RoundTextView;

/**
 * 音频分割页面布局的视图绑定，包含波形选择控件。
 */
public final class ActivityAudioSplitBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout, and returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The five TextView fields are matched purely by their own ids. Nothing in bind checks their
     * position in the layout, so swapping two ids in the layout swaps which field holds which
     * view.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    /**
     * Filled from the local variable shareCheckBox in bind. The two names differ but refer to the
     * same view, the one found under ViewIds.splitCheckBox.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView footerText;

    /**
     * Typed as plain View, so any view class carrying this id is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final RoundTextView actionButton;

    @NonNull
    public final AlphaImageView closeButton;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final AudioWaveSplitSelectView waveSelectView;

    private ActivityAudioSplitBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull TextView fourthText,
            @NonNull TextView fifthText,
            @NonNull CheckBox checkBox,
            @NonNull TextView footerText,
            @NonNull View divider,
            @NonNull RoundTextView actionButton,
            @NonNull AlphaImageView closeButton,
            @NonNull TextView hintText,
            @NonNull AudioWaveSplitSelectView waveSelectView) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.checkBox = checkBox;
        this.footerText = footerText;
        this.divider = divider;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.hintText = hintText;
        this.waveSelectView = waveSelectView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shorthand for inflateWithAttach with no parent and no attachment. The root's layout params
     * then come from no parent.
     */
    @NonNull
    public static ActivityAudioSplitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioSplitBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the inflated LinearLayout itself;
        // a non-null root is used only to generate layout params.
        View view = inflater.inflate(LayoutIds.activityAudioSplit, root, false);
        // root must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups run in field order and stop at the first id that is not found, so a single call
     * reports at most one missing view. findChildViewById skips view itself and searches only its
     * children and their descendants.
     */
    @NonNull
    public static ActivityAudioSplitBinding bind(@NonNull View view) {
        // id is reused for every lookup so that the exception message can name exactly the id that
        // failed.
        int id = ViewIds.splitFirstText;
        TextView firstText = ViewBindings.findChildViewById(view, id);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitSecondText;
        TextView secondText = ViewBindings.findChildViewById(view, id);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitThirdText;
        TextView thirdText = ViewBindings.findChildViewById(view, id);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitFourthText;
        TextView fourthText = ViewBindings.findChildViewById(view, id);
        if (fourthText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitFifthText;
        TextView fifthText = ViewBindings.findChildViewById(view, id);
        if (fifthText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitCheckBox;
        // A view with this id that is not a CheckBox throws ClassCastException on this assignment
        // rather than reaching the null check.
        CheckBox shareCheckBox = ViewBindings.findChildViewById(view, id);
        if (shareCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitFooterText;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitDivider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitActionButton;
        RoundTextView actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitCloseButton;
        AlphaImageView closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.splitHintText;
        TextView hintText = ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The custom wave view is the last required child. Getting past this check means all
        // twelve ids resolved.
        id = ViewIds.splitWaveSelectView;
        AudioWaveSplitSelectView waveSelectView = ViewBindings.findChildViewById(view, id);
        if (waveSelectView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The root cast happens only now, so a root that is not a LinearLayout fails after every
        // child lookup has already succeeded. The argument order matches the constructor's
        // parameters, with shareCheckBox in the checkBox slot.
        return new ActivityAudioSplitBinding((LinearLayout) view, firstText, secondText, thirdText,
                fourthText, fifthText, shareCheckBox, footerText, divider, actionButton, closeButton,
                hintText, waveSelectView);
    }
}
