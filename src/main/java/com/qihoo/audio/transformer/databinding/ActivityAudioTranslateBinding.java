/*
 * Binds the view tree from LayoutIds.activityAudioTranslate to twenty-four typed child fields
 * under a LinearLayout root. The fields include an ImageView, labels and text areas, three
 * RoundConstraintLayout containers, a RoundLinearLayout, a LottieAnimationView and a RecyclerView.
 * inflate delegates to inflateWithAttach, which inflates without attaching, adds the view to the
 * parent on request, and calls bind. bind resolves every id in field order, throws
 * NullPointerException naming the first one it cannot find, casts the root, and hands all
 * references to the private constructor. Callers read the public final fields directly, and none
 * of them changes after construction.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.airbnb.lottie.LottieAnimationView;
import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.round.RoundLinearLayout;

/**
 * 音频翻译页面布局的视图绑定。
 */
public final class ActivityAudioTranslateBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout. It is separate from contentLayout, which is a
     * child found by id.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    /**
     * Shares the LinearLayout type with the root but is found by its own id among the children, so
     * it is never the root view.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    /**
     * languageSwitch, playerLayout and inputLayout share the RoundConstraintLayout type. Each is
     * matched only by its own id, so swapping those ids in the layout would silently swap which
     * field holds which view.
     */
    @NonNull
    public final RoundConstraintLayout languageSwitch;

    @NonNull
    public final TextView sourceLabel;

    @NonNull
    public final AlphaImageView swapButton;

    @NonNull
    public final TextView targetLabel;

    /**
     * The frame and the text shown inside it are looked up separately. bind only checks that both
     * ids exist somewhere under the root, not that one is nested in the other.
     */
    @NonNull
    public final FrameLayout sourceFrame;

    @NonNull
    public final TextView sourceText;

    @NonNull
    public final FrameLayout targetFrame;

    @NonNull
    public final TextView targetText;

    @NonNull
    public final TextView clearText;

    @NonNull
    public final TextView copyText;

    @NonNull
    public final RoundConstraintLayout playerLayout;

    @NonNull
    public final AlphaImageView playButton;

    @NonNull
    public final RoundLinearLayout bottomLayout;

    /**
     * findViewById-based lookup ignores visibility, so this animation view must be in the layout
     * even if it starts hidden.
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final TextView statusText;

    /**
     * Only the view reference is bound here; nothing in this class sets an adapter or layout
     * manager on the list.
     */
    @NonNull
    public final RecyclerView historyList;

    /**
     * Typed as plain View, so any view class with this id passes the check.
     */
    @NonNull
    public final View historyDivider;

    @NonNull
    public final AlphaImageView micButton;

    @NonNull
    public final TextView micHint;

    @NonNull
    public final RoundConstraintLayout inputLayout;

    @NonNull
    public final TextView sendText;

    /**
     * Takes the root plus twenty-four children in the same order as the field declarations. bind
     * passes them positionally, so adding a field means updating this signature, the assignments
     * and the call in bind together.
     */
    private ActivityAudioTranslateBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView iconView,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull RoundConstraintLayout languageSwitch,
            @NonNull TextView sourceLabel,
            @NonNull AlphaImageView swapButton,
            @NonNull TextView targetLabel,
            @NonNull FrameLayout sourceFrame,
            @NonNull TextView sourceText,
            @NonNull FrameLayout targetFrame,
            @NonNull TextView targetText,
            @NonNull TextView clearText,
            @NonNull TextView copyText,
            @NonNull RoundConstraintLayout playerLayout,
            @NonNull AlphaImageView playButton,
            @NonNull RoundLinearLayout bottomLayout,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull TextView statusText,
            @NonNull RecyclerView historyList,
            @NonNull View historyDivider,
            @NonNull AlphaImageView micButton,
            @NonNull TextView micHint,
            @NonNull RoundConstraintLayout inputLayout,
            @NonNull TextView sendText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.languageSwitch = languageSwitch;
        this.sourceLabel = sourceLabel;
        this.swapButton = swapButton;
        this.targetLabel = targetLabel;
        this.sourceFrame = sourceFrame;
        this.sourceText = sourceText;
        this.targetFrame = targetFrame;
        this.targetText = targetText;
        this.clearText = clearText;
        this.copyText = copyText;
        this.playerLayout = playerLayout;
        this.playButton = playButton;
        this.bottomLayout = bottomLayout;
        this.loadingAnimation = loadingAnimation;
        this.statusText = statusText;
        this.historyList = historyList;
        this.historyDivider = historyDivider;
        this.micButton = micButton;
        this.micHint = micHint;
        this.inputLayout = inputLayout;
        this.sendText = sendText;
    }

    /**
     * Returns the root narrowed to LinearLayout, matching the cast made in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Equivalent to inflateWithAttach with a null parent and no attachment.
     */
    @NonNull
    public static ActivityAudioTranslateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioTranslateBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's root rather than the parent. A
        // non-null root contributes only the layout params.
        View view = inflater.inflate(LayoutIds.activityAudioTranslate, root, false);
        // If attachToParent is true, root must not be null, otherwise addView throws
        // NullPointerException. Any exception from bind afterwards leaves the view already
        // attached.
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * findChildViewById searches the children of view and their descendants but not view itself,
     * and returns null for a view that is not a ViewGroup. When an id appears more than once, the
     * first match in child order is used.
     */
    @NonNull
    public static ActivityAudioTranslateBinding bind(@NonNull View view) {
        // The reused id variable means each exception message names exactly the id that was just
        // searched. The checks stop at the first failure, so later missing ids go unreported until
        // this one is present.
        int id = ViewIds.translateIcon;
        // The generic result is cast to ImageView on assignment. A view of another class with this
        // id throws ClassCastException rather than reaching the null check.
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateContentLayout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateTitleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateLanguageSwitch;
        RoundConstraintLayout languageSwitch = ViewBindings.findChildViewById(view, id);
        if (languageSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateSourceLabel;
        TextView sourceLabel = ViewBindings.findChildViewById(view, id);
        if (sourceLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateSwapButton;
        AlphaImageView swapButton = ViewBindings.findChildViewById(view, id);
        if (swapButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateTargetLabel;
        TextView targetLabel = ViewBindings.findChildViewById(view, id);
        if (targetLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // Lookup continues in field order even across nested containers; sourceFrame is checked
        // before sourceText, so a layout missing both reports the frame.
        id = ViewIds.translateSourceFrame;
        FrameLayout sourceFrame = ViewBindings.findChildViewById(view, id);
        if (sourceFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateSourceText;
        TextView sourceText = ViewBindings.findChildViewById(view, id);
        if (sourceText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateTargetFrame;
        FrameLayout targetFrame = ViewBindings.findChildViewById(view, id);
        if (targetFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateTargetText;
        TextView targetText = ViewBindings.findChildViewById(view, id);
        if (targetText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateClearText;
        TextView clearText = ViewBindings.findChildViewById(view, id);
        if (clearText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateCopyText;
        TextView copyText = ViewBindings.findChildViewById(view, id);
        if (copyText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The player container and the play button are separate lookups. Removing the container
        // from the layout fails here even if the button is still present.
        id = ViewIds.translatePlayerLayout;
        RoundConstraintLayout playerLayout = ViewBindings.findChildViewById(view, id);
        if (playerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translatePlayButton;
        AlphaImageView playButton = ViewBindings.findChildViewById(view, id);
        if (playButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateBottomLayout;
        RoundLinearLayout bottomLayout = ViewBindings.findChildViewById(view, id);
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The LottieAnimationView cast applies on assignment, so a plain ImageView reusing this id
        // would throw ClassCastException.
        id = ViewIds.translateLoadingAnimation;
        LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(view, id);
        if (loadingAnimation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateStatusText;
        TextView statusText = ViewBindings.findChildViewById(view, id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The RecyclerView is resolved like any other child; bind does not configure it.
        id = ViewIds.translateHistoryList;
        RecyclerView historyList = ViewBindings.findChildViewById(view, id);
        if (historyList == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // Checked after historyList, so with both missing the error names the list's id.
        id = ViewIds.translateHistoryDivider;
        View historyDivider = ViewBindings.findChildViewById(view, id);
        if (historyDivider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateMicButton;
        AlphaImageView micButton = ViewBindings.findChildViewById(view, id);
        if (micButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateMicHint;
        TextView micHint = ViewBindings.findChildViewById(view, id);
        if (micHint == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        id = ViewIds.translateInputLayout;
        RoundConstraintLayout inputLayout = ViewBindings.findChildViewById(view, id);
        if (inputLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The last of twenty-four checks; once it passes, every field in the constructor call
        // below is non-null.
        id = ViewIds.translateSendText;
        TextView sendText = ViewBindings.findChildViewById(view, id);
        if (sendText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }

        // The cast of view to LinearLayout comes only after all lookups, so a root of another type
        // fails here with ClassCastException after every child was found. Argument positions must
        // match the constructor exactly.
        return new ActivityAudioTranslateBinding((LinearLayout) view, iconView, contentLayout,
                titleText, languageSwitch, sourceLabel, swapButton, targetLabel, sourceFrame,
                sourceText, targetFrame, targetText, clearText, copyText, playerLayout, playButton,
                bottomLayout, loadingAnimation, statusText, historyList, historyDivider, micButton,
                micHint, inputLayout, sendText);
    }
}
