/*
 * Binds the views of the layout referenced by LayoutIds.activityAudioChangeResult to typed final
 * fields. Both inflate overloads inflate that layout without attaching it, optionally add it to a
 * parent, and pass the root to bind. bind is the only caller of the private constructor. It
 * resolves twenty child ids one after another under the root and leaves the labelled block at the
 * first lookup that returns null. That id becomes a resource name in the thrown
 * NullPointerException. On success the root is cast to LinearLayout and all found views go to the
 * constructor in one call.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundTextView;

/**
 * An instance exists only after bind found every required child, so each public field is non-null
 * for the binding's lifetime and refers to a live view inside the inflated tree.
 */
public final class ActivityAudioChangeResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final AppCompatEditText firstEditText;

    @NonNull
    public final AppCompatEditText secondEditText;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final RoundTextView roundTextView;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final ImageView fifthImage;

    /**
     * Declared as a plain View because bind does no cast for this id, so any view type under that
     * id satisfies the lookup.
     */
    @NonNull
    public final View plainView;

    @NonNull
    public final AlphaImageView alphaImageView;

    @NonNull
    public final AlphaTextView firstAlphaText;

    @NonNull
    public final AlphaTextView secondAlphaText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final ConstraintLayout constraintLayout;

    private ActivityAudioChangeResultBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout firstLayout, @NonNull ImageView firstImage,
            @NonNull AppCompatEditText firstEditText, @NonNull AppCompatEditText secondEditText,
            @NonNull ImageView secondImage, @NonNull RoundTextView roundTextView,
            @NonNull LinearLayout secondLayout, @NonNull ImageView thirdImage,
            @NonNull TextView firstText, @NonNull AppCompatSeekBar seekBar,
            @NonNull TextView secondText, @NonNull ImageView fourthImage,
            @NonNull ImageView fifthImage, @NonNull View plainView,
            @NonNull AlphaImageView alphaImageView, @NonNull AlphaTextView firstAlphaText,
            @NonNull AlphaTextView secondAlphaText, @NonNull RecyclerView recyclerView,
            @NonNull TextView thirdText, @NonNull ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.secondImage = secondImage;
        this.roundTextView = roundTextView;
        this.secondLayout = secondLayout;
        this.thirdImage = thirdImage;
        this.firstText = firstText;
        this.seekBar = seekBar;
        this.secondText = secondText;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.plainView = plainView;
        this.alphaImageView = alphaImageView;
        this.firstAlphaText = firstAlphaText;
        this.secondAlphaText = secondAlphaText;
        this.recyclerView = recyclerView;
        this.thirdText = thirdText;
        this.constraintLayout = constraintLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view that bind received, already cast to LinearLayout when the binding was
        // built.
        return rootView;
    }

    @NonNull
    public static ActivityAudioChangeResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's layout_* attributes get no
        // parent LayoutParams, and the caller must place getRoot() into a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioChangeResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is wanted. The parent then only supplies
        // LayoutParams, and the returned view is the layout root rather than the parent, which
        // bind needs.
        View root = inflater.inflate(LayoutIds.activityAudioChangeResult, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then a parent has to be supplied
            // because addView is called on it directly.
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing the exception is thrown while the root
        // is already inside the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityAudioChangeResultBinding bind(@NonNull View rootView) {
        // Looks up every required child in order; the first missing one is reported by its id.
        int id;
        // A break skips the return at the end of this block, so control reaches the resource-name
        // lookup with id still holding the id that failed.
        missingId: {
            // id is set before each lookup so that after a break it names the absent view. For
            // example, if changeResultSecondImage is missing, four lookups succeed, id holds
            // changeResultSecondImage, and the exception names that resource.
            id = ViewIds.changeResultFirstLayout;
            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.changeResultFirstImage;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.changeResultFirstEditText;
            AppCompatEditText firstEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (firstEditText == null) {
                break missingId;
            }

            id = ViewIds.changeResultSecondEditText;
            AppCompatEditText secondEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }

            id = ViewIds.changeResultSecondImage;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.changeResultRoundText;
            RoundTextView roundTextView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundTextView == null) {
                break missingId;
            }

            id = ViewIds.changeResultSecondLayout;
            LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.changeResultThirdImage;
            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = ViewIds.changeResultFirstText;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.changeResultSeekBar;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.changeResultSecondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.changeResultFourthImage;
            ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = ViewIds.changeResultFifthImage;
            ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fifthImage == null) {
                break missingId;
            }

            id = ViewIds.changeResultPlainView;
            // No cast here, unlike every other lookup in this method, to match the plain View
            // field.
            View plainView = ViewBindings.findChildViewById(rootView, id);
            if (plainView == null) {
                break missingId;
            }

            id = ViewIds.changeResultAlphaImage;
            AlphaImageView alphaImageView = (AlphaImageView) ViewBindings.findChildViewById(rootView, id);
            if (alphaImageView == null) {
                break missingId;
            }

            id = ViewIds.changeResultFirstAlphaText;
            AlphaTextView firstAlphaText = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstAlphaText == null) {
                break missingId;
            }

            id = ViewIds.changeResultSecondAlphaText;
            AlphaTextView secondAlphaText = (AlphaTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondAlphaText == null) {
                break missingId;
            }

            id = ViewIds.changeResultRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.changeResultThirdText;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.changeResultConstraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            // The root is cast only after all twenty children were found, so a wrong root type is
            // reported only once every id resolves.
            return new ActivityAudioChangeResultBinding((LinearLayout) rootView, firstLayout,
                    firstImage, firstEditText, secondEditText, secondImage, roundTextView,
                    secondLayout, thirdImage, firstText, seekBar, secondText, fourthImage,
                    fifthImage, plainView, alphaImageView, firstAlphaText, secondAlphaText,
                    recyclerView, thirdText, constraintLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry name for a readable
        // message, and throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resolved name, thrown as
        // NullPointerException rather than returning a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
