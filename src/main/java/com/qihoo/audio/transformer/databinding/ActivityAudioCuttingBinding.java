/*
 * Binds the views of the layout referenced by LayoutIds.activityAudioCutting to typed final
 * fields. The inflate overloads inflate that layout detached, optionally add it to a parent, and
 * hand the root to bind. bind looks up fourteen children under the root in a fixed order and stops
 * at the first null. In that case it throws a NullPointerException carrying that id's resource
 * name. Otherwise it casts the root to LinearLayout and builds the binding, so every field is
 * non-null.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.audiofuc.audcut.widget.AudioWaveCutSelectView;
import com.elraro.round.RoundTextView;

/**
 * Fields are final and set once in the private constructor, so a binding always reflects the tree
 * it was built from.
 */
public final class ActivityAudioCuttingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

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

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView seventhText;

    /**
     * Typed as plain View because bind applies no cast to this lookup.
     */
    @NonNull
    public final View plainView;

    @NonNull
    public final TextView eighthText;

    @NonNull
    public final RoundTextView roundTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView ninthText;

    /**
     * bind casts the view found under cuttingWaveCutSelectView to this type, so the layout must
     * declare that exact class or a subclass.
     */
    @NonNull
    public final AudioWaveCutSelectView waveCutSelectView;

    /**
     * Reached only from bind after all fourteen lookups succeeded, and the argument order there
     * must follow this parameter list.
     */
    private ActivityAudioCuttingBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView fourthText, @NonNull TextView fifthText,
            @NonNull TextView sixthText, @NonNull CheckBox checkBox,
            @NonNull TextView seventhText, @NonNull View plainView,
            @NonNull TextView eighthText, @NonNull RoundTextView roundTextView,
            @NonNull ImageView imageView, @NonNull TextView ninthText,
            @NonNull AudioWaveCutSelectView waveCutSelectView) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.checkBox = checkBox;
        this.seventhText = seventhText;
        this.plainView = plainView;
        this.eighthText = eighthText;
        this.roundTextView = roundTextView;
        this.imageView = imageView;
        this.ninthText = ninthText;
        this.waveCutSelectView = waveCutSelectView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that bind received, which is the object to place in a window or parent.
        return rootView;
    }

    @NonNull
    public static ActivityAudioCuttingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not applied, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioCuttingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout root, not the parent, is returned and passed to
        // bind. The parent only supplies LayoutParams.
        View root = inflater.inflate(LayoutIds.activityAudioCutting, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioCuttingBinding bind(@NonNull View rootView) {
        // Looks up every required child in order; the first missing one is reported by its id.
        int id;
        // Breaking out skips the return, so the code after the block runs with id naming the
        // lookup that failed.
        missingId: {
            // Each assignment to id comes before its lookup. For example, if cuttingCheckBox is
            // absent, six lookups succeed, id holds cuttingCheckBox, and that name ends up in the
            // message.
            id = ViewIds.cuttingFirstText;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.cuttingSecondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.cuttingThirdText;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.cuttingFourthText;
            TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ViewIds.cuttingFifthText;
            TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = ViewIds.cuttingSixthText;
            TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = ViewIds.cuttingCheckBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ViewIds.cuttingSeventhText;
            TextView seventhText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }

            id = ViewIds.cuttingPlainView;
            // The only lookup without a cast, matching the plain View field.
            View plainView = ViewBindings.findChildViewById(rootView, id);
            if (plainView == null) {
                break missingId;
            }

            id = ViewIds.cuttingEighthText;
            TextView eighthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (eighthText == null) {
                break missingId;
            }

            id = ViewIds.cuttingRoundText;
            RoundTextView roundTextView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (roundTextView == null) {
                break missingId;
            }

            id = ViewIds.cuttingImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.cuttingNinthText;
            TextView ninthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ninthText == null) {
                break missingId;
            }

            id = ViewIds.cuttingWaveCutSelectView;
            AudioWaveCutSelectView waveCutSelectView = (AudioWaveCutSelectView) ViewBindings.findChildViewById(rootView, id);
            if (waveCutSelectView == null) {
                break missingId;
            }

            // The root cast comes last, after every child is found, so a wrong root type is
            // reported only when all ids resolve.
            return new ActivityAudioCuttingBinding((LinearLayout) rootView, firstText, secondText,
                    thirdText, fourthText, fifthText, sixthText, checkBox, seventhText, plainView,
                    eighthText, roundTextView, imageView, ninthText, waveCutSelectView);
        }
        // Converts the failing id to its package:type/entry name, and throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
