/*
 * Wraps the root of one inflated layout and the nineteen views bind requires under it, exposing
 * each as a typed final field. Both inflate overloads delegate to bind, which checks the views one
 * by one in a fixed order and throws on the first absent id. Only after every check passes does it
 * call the private constructor, so a returned binding never has a null view. Afterwards the
 * binding changes no state; it only holds references into the view tree.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.round.RoundTextView;
import com.elraro.usual.widget.CommonWaveView;

public final class FragmentSpeechTranscriberBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts the given root to that type, and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is filled from a successful lookup in bind, so none is null in a
   * constructed instance.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final RoundTextView submitButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AlphaImageView micImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final RoundConstraintLayout controlPanel;

  @NonNull
  public final AlphaImageView playImage;

  @NonNull
  public final RoundTextView actionButton;

  @NonNull
  public final AlphaTextView labelText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final AlphaImageView closeImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CommonWaveView waveView;

  /**
   * Only bind calls this, and its argument order must match the parameters. titleText,
   * subtitleText and bodyText are adjacent TextViews, so a swap would compile and silently
   * misassign them.
   */
  private FragmentSpeechTranscriberBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText inputEditText,
      @NonNull RoundTextView submitButton, @NonNull ImageView iconImage,
      @NonNull AlphaImageView micImage, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView bodyText,
      @NonNull RoundConstraintLayout controlPanel, @NonNull AlphaImageView playImage,
      @NonNull RoundTextView actionButton, @NonNull AlphaTextView labelText,
      @NonNull ImageView avatarImage, @NonNull TextView timeText,
      @NonNull AlphaImageView closeImage, @NonNull TextView countText,
      @NonNull TextView statusText, @NonNull CommonWaveView waveView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.inputEditText = inputEditText;
    this.submitButton = submitButton;
    this.iconImage = iconImage;
    this.micImage = micImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.controlPanel = controlPanel;
    this.playImage = playImage;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.avatarImage = avatarImage;
    this.timeText = timeText;
    this.closeImage = closeImage;
    this.countText = countText;
    this.statusText = statusText;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the exact root bind received, for the caller to place in or return as its view
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentSpeechTranscriberBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the root detached and without parent-generated
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeechTranscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so inflate returns the layout's
    // root rather than the parent. The parent still supplies layout parameters for that root.
    View root = inflater.inflate(LayoutIds.fragment_speech_transcriber, parent, false);
    // This requires a non-null parent; true with null fails at addView with NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeechTranscriberBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // The label lets any failed lookup jump past the return, carrying in id the identifier that
    // was not found.
    missingId: {
      // Lookups search beneath rootView only; if several ids are absent, the first in this order
      // is the one reported.
      id = ViewIds.transcriber_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.transcriber_input_edit_text;
      AppCompatEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_submit_button;
      RoundTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.transcriber_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.transcriber_mic_image;
      AlphaImageView micImage = ViewBindings.findChildViewById(rootView, id);
      if (micImage == null) {
        break missingId;
      }

      id = ViewIds.transcriber_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.transcriber_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_control_panel;
      RoundConstraintLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = ViewIds.transcriber_play_image;
      AlphaImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = ViewIds.transcriber_action_button;
      RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.transcriber_label_text;
      // Typed AlphaTextView here, unlike the plain TextView fields, so the view under this id must
      // be that class or a subclass.
      AlphaTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.transcriber_time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_close_image;
      AlphaImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.transcriber_count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.transcriber_wave_view;
      CommonWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views.
      return new FragmentSpeechTranscriberBinding((LinearLayout) rootView, scrollView, inputEditText,
          submitButton, iconImage, micImage, contentLayout, titleText, subtitleText, bodyText,
          controlPanel, playImage, actionButton, labelText, avatarImage, timeText, closeImage,
          countText, statusText, waveView);
    }
    // The numeric id is turned into its full resource name so the message identifies the view; an
    // id unknown to these resources makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
