/*
 * Binds the ASR configuration fragment layout, whose root is a RoundConstraintLayout. It exposes
 * two alpha texts, labels, two row layouts and three section pickers as final fields. inflate
 * creates the tree and always routes it through bind. bind checks nine children in a fixed
 * sequence and throws on the first one absent, so a successful result has all of them present. The
 * public fields are assigned once, so code that configures the pickers or rows can hold on to the
 * binding for the fragment's view lifetime.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.usual.picker.SectionPicker;

public final class FragmentAsrCfgBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootLayout;

  @NonNull
  public final AlphaTextView firstText;

  @NonNull
  public final AlphaTextView secondText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final SectionPicker firstPicker;

  @NonNull
  public final SectionPicker secondPicker;

  @NonNull
  public final SectionPicker thirdPicker;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView footerText;

  /**
   * Parameter order mirrors bind's lookup order. Adding a view means changing the field, this
   * signature, bind and the return call together.
   */
  private FragmentAsrCfgBinding(@NonNull RoundConstraintLayout rootLayout,
      @NonNull AlphaTextView firstText, @NonNull AlphaTextView secondText,
      @NonNull TextView labelText, @NonNull LinearLayout firstRow,
      @NonNull SectionPicker firstPicker, @NonNull SectionPicker secondPicker,
      @NonNull SectionPicker thirdPicker, @NonNull LinearLayout secondRow,
      @NonNull TextView footerText) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.labelText = labelText;
    this.firstRow = firstRow;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.thirdPicker = thirdPicker;
    this.secondRow = secondRow;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAsrCfgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsrCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but attachment is done separately, so the root handed to
    // bind is this layout's own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_asr_cfg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsrCfgBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      id = ViewIds.asr_cfg_first_text;
      AlphaTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_second_text;
      AlphaTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_first_row;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      // The three pickers share one type and differ only by id, so swapping two ids in the layout
      // would silently swap the fields rather than fail.
      id = ViewIds.asr_cfg_first_picker;
      SectionPicker firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_second_picker;
      SectionPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_third_picker;
      SectionPicker thirdPicker = ViewBindings.findChildViewById(rootView, id);
      if (thirdPicker == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.asr_cfg_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root cast is reached only after all nine lookups pass. A layout whose root is not a
      // RoundConstraintLayout fails here with a ClassCastException.
      return new FragmentAsrCfgBinding((RoundConstraintLayout) rootView, firstText, secondText,
          labelText, firstRow, firstPicker, secondPicker, thirdPicker, secondRow, footerText);
    }
    // Only the first absent id in the sequence is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
