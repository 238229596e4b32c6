/*
 * Gives typed access to the twenty-five required views of one inflated layout, so callers avoid
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind. bind
 * finds each view by id in a fixed order and, only when all are present, passes them with the root
 * to the private constructor. A missing view makes bind throw a NullPointerException naming that
 * id, so no instance ever holds an absent view. All fields are final, so a binding stays tied to
 * the one view tree it was built from.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.round.RoundTextView;
import com.elraro.usual.widget.CommonWaveView;

/**
 * Inflating or binding again yields a new instance rather than updating this one, because nothing
 * here can be reassigned after the constructor runs.
 */
public final class FragmentSimultaneousTransBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that type before constructing; getRoot is
   * the only way out and returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds a descendant of rootView found by id in bind; none is null once
   * construction succeeds, since bind throws before reaching the constructor if any lookup fails.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final AppCompatEditText outputEditText;

  @NonNull
  public final RoundTextView actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AlphaImageView leftImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AlphaImageView rightImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final RoundConstraintLayout controlPanel;

  @NonNull
  public final AlphaImageView playImage;

  @NonNull
  public final RoundTextView confirmButton;

  @NonNull
  public final AlphaImageView closeImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AlphaImageView backImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final CommonWaveView waveView;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   * Parameter order must match the argument list in bind's return statement. Several neighbouring
   * parameters share a type, for example secondLabel, thirdLabel and fourthLabel are all TextView,
   * so a swap would still compile yet attach views to the wrong fields.
   */
  private FragmentSimultaneousTransBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull AppCompatEditText inputEditText,
      @NonNull AppCompatEditText outputEditText, @NonNull RoundTextView actionButton,
      @NonNull ImageView iconImage, @NonNull AlphaImageView leftImage,
      @NonNull LinearLayout bottomLayout, @NonNull AlphaImageView rightImage,
      @NonNull TextView titleText, @NonNull FrameLayout firstFrame, @NonNull TextView firstLabel,
      @NonNull FrameLayout secondFrame, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull RoundConstraintLayout controlPanel, @NonNull AlphaImageView playImage,
      @NonNull RoundTextView confirmButton, @NonNull AlphaImageView closeImage,
      @NonNull View dividerView, @NonNull TextView hintText, @NonNull AlphaImageView backImage,
      @NonNull TextView statusText, @NonNull TextView durationText,
      @NonNull CommonWaveView waveView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.inputEditText = inputEditText;
    this.outputEditText = outputEditText;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.leftImage = leftImage;
    this.bottomLayout = bottomLayout;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.firstFrame = firstFrame;
    this.firstLabel = firstLabel;
    this.secondFrame = secondFrame;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.controlPanel = controlPanel;
    this.playImage = playImage;
    this.confirmButton = confirmButton;
    this.closeImage = closeImage;
    this.dividerView = dividerView;
    this.hintText = hintText;
    this.backImage = backImage;
    this.statusText = statusText;
    this.durationText = durationText;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimultaneousTransBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is left detached and gets no layout
    // parameters generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimultaneousTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout parameters for the root, but
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(LayoutIds.fragment_simultaneous_trans, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it directly
    // and a null parent throws NullPointerException. The view is added before bind runs, so it is
    // already in the parent even if bind then throws for a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimultaneousTransBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // id is written before each lookup, so when a break leaves the labeled block it holds exactly
    // the id that came back null. For example, if inputEditText is absent, id equals
    // ViewIds.simultaneous_input_edit_text and the later lookups never run.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
      // rootView itself. The order of these lookups decides which id is reported when several
      // views are missing.
      id = ViewIds.simultaneous_container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_input_edit_text;
      AppCompatEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_output_edit_text;
      AppCompatEditText outputEditText = ViewBindings.findChildViewById(rootView, id);
      if (outputEditText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_action_button;
      RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_left_image;
      AlphaImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_right_image;
      AlphaImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_first_frame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_control_panel;
      RoundConstraintLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_play_image;
      AlphaImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_confirm_button;
      RoundTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_close_image;
      AlphaImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_back_image;
      AlphaImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ViewIds.simultaneous_wave_view;
      CommonWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned a view.
      return new FragmentSimultaneousTransBinding((LinearLayout) rootView, containerLayout,
          inputEditText, outputEditText, actionButton, iconImage, leftImage, bottomLayout,
          rightImage, titleText, firstFrame, firstLabel, secondFrame, secondLabel, thirdLabel,
          fourthLabel, controlPanel, playImage, confirmButton, closeImage, dividerView, hintText,
          backImage, statusText, durationText, waveView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id is unknown to these resources, it throws Resources.NotFoundException instead of the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view always ends here, with the name of the first missing id
    // appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
