/*
 * Gives typed access to a text-translate screen whose root is a LinearLayout and which has
 * thirteen required child views. bind looks up each child by resource id in a fixed order. It
 * builds the binding only if every lookup succeeds, and otherwise throws with the name of the
 * first id it could not find. inflateAttached inflates the layout, adds it to a parent if asked,
 * and then hands the root to bind; inflate is the same call with no parent. Every view field is
 * final and set once by the private constructor, so an instance only exists when all views were
 * found.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.alpha.AlphaFrameLayout;
import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;

/**
 * Immutable holder for the views, so callers reach them as fields instead of repeating
 * findViewById.
 */
public final class RecordActivityTextTranslateBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind fills it by casting rootView, so a layout whose root is not a
     * LinearLayout fails with ClassCastException only after all child lookups succeed.
     */
    @NonNull
    private final LinearLayout rootLayout;

    private RecordActivityTextTranslateBinding(@NonNull LinearLayout rootLayout, @NonNull AlphaImageView leftIcon, @NonNull TextView leftLabel, @NonNull AlphaFrameLayout leftFrame, @NonNull TextView centerLabel, @NonNull AlphaFrameLayout rightFrame, @NonNull AlphaTextView rightLabel, @NonNull View divider, @NonNull AlphaTextView translateButton, @NonNull AppCompatEditText inputText, @NonNull AppCompatTextView resultText, @NonNull AlphaImageView clearButton, @NonNull AlphaTextView languageLabel, @NonNull ImageView playIcon) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.leftLabel = leftLabel;
        this.leftFrame = leftFrame;
        this.centerLabel = centerLabel;
        this.rightFrame = rightFrame;
        this.rightLabel = rightLabel;
        this.divider = divider;
        this.translateButton = translateButton;
        this.inputText = inputText;
        this.resultText = resultText;
        this.clearButton = clearButton;
        this.languageLabel = languageLabel;
        this.playIcon = playIcon;
    }

    @NonNull
    public static RecordActivityTextTranslateBinding bind(@NonNull View rootView) {
        int id = ViewIds.translate_left_icon;
        AlphaImageView alphaImageView = (AlphaImageView) ViewBindings.findChildViewById(rootView, id);
        if (alphaImageView != null) {
            id = ViewIds.translate_left_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.translate_left_frame;
                AlphaFrameLayout alphaFrameLayout = (AlphaFrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (alphaFrameLayout != null) {
                    id = ViewIds.translate_center_label;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        id = ViewIds.translate_right_frame;
                        AlphaFrameLayout alphaFrameLayout2 = (AlphaFrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (alphaFrameLayout2 != null) {
                            id = ViewIds.translate_right_label;
                            AlphaTextView alphaTextView = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
                            if (alphaTextView != null) {
                                id = ViewIds.translate_divider;
                                // The divider is typed as a plain View, so any widget with this id
                                // passes.
                                View viewFindChildViewById = ViewBindings.findChildViewById(rootView, id);
                                if (viewFindChildViewById != null) {
                                    id = ViewIds.translate_button;
                                    AlphaTextView alphaTextView2 = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (alphaTextView2 != null) {
                                        id = ViewIds.translate_input_text;
                                        AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                                        if (appCompatEditText != null) {
                                            id = ViewIds.translate_result_text;
                                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (appCompatTextView != null) {
                                                id = ViewIds.translate_clear_button;
                                                AlphaImageView alphaImageView2 = (AlphaImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (alphaImageView2 != null) {
                                                    id = ViewIds.translate_language_label;
                                                    AlphaTextView alphaTextView3 = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (alphaTextView3 != null) {
                                                        id = ViewIds.translate_play_icon;
                                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView != null) {
                                                            // The root cast happens here, after the children are
                                                            // found. The argument order must match the
                                                            // constructor's parameter order, because several
                                                            // parameters share a type and a swap would still
                                                            // compile.
                                                            return new RecordActivityTextTranslateBinding((LinearLayout) rootView, alphaImageView, textView, alphaFrameLayout, textView2, alphaFrameLayout2, alphaTextView, viewFindChildViewById, alphaTextView2, appCompatEditText, appCompatTextView, alphaImageView2, alphaTextView3, imageView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable view name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecordActivityTextTranslateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static RecordActivityTextTranslateBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, with parent passed only so the root gets
        // matching layout params. Attaching happens in the next step, so the view is added at most
        // once.
        View viewInflate = inflater.inflate(LayoutIds.record_activity_text_translate, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        // bind runs after any addView, so a missing child throws even though the view is already
        // in the parent.
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final AlphaImageView leftIcon;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final AlphaFrameLayout leftFrame;

    @NonNull
    public final TextView centerLabel;

    @NonNull
    public final AlphaFrameLayout rightFrame;

    @NonNull
    public final AlphaTextView rightLabel;

    /**
     * Any view type is accepted here, because bind does not cast it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AlphaTextView translateButton;

    /**
     * The editable input field. The other text widgets are display-only types.
     */
    @NonNull
    public final AppCompatEditText inputText;

    @NonNull
    public final AppCompatTextView resultText;

    @NonNull
    public final AlphaImageView clearButton;

    @NonNull
    public final AlphaTextView languageLabel;

    @NonNull
    public final ImageView playIcon;
}
