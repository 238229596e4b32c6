/*
 * Binds one row of an audio selection list to its eleven child views under a ConstraintLayout
 * root. bind resolves the ids one by one in the same order as the fields and breaks out at the
 * first that is not found. It then throws with that id's resource name, and only a full set of
 * views yields the holder. It reads the same ViewIds constants as the import row for checkBox,
 * titleText, iconImage and others, so changing one of those ids affects both bindings.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class AudioSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView formatText;

  @NonNull
  public final FrameLayout trailingContainer;

  @NonNull
  public final ImageView iconImage;

  private AudioSelectItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull MaterialButton actionButton, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull FrameLayout thumbnailContainer,
      @NonNull TextView infoText, @NonNull TextView timeText, @NonNull TextView sizeText,
      @NonNull TextView formatText, @NonNull FrameLayout trailingContainer,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnailContainer = thumbnailContainer;
    this.infoText = infoText;
    this.timeText = timeText;
    this.sizeText = sizeText;
    this.formatText = formatText;
    this.trailingContainer = trailingContainer;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioSelectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id pointing at the view that was
      // not found; a row missing only timeText reports timeText, and nothing after it is checked.
      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.thumbnailContainer;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Here sizeText uses the sizeText id, whereas formatText below is read from detailText.
      id = ViewIds.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // formatText takes the view with the detailText id, the same id the import row uses for its
      // sizeText.
      id = ViewIds.detailText;
      TextView formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      id = ViewIds.trailingContainer;
      FrameLayout trailingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trailingContainer == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all eleven lookups, so a row whose root is
      // another type fails only once every child is present.
      return new AudioSelectItemBinding((ConstraintLayout) rootView, checkBox, actionButton,
          titleText, subtitleText, thumbnailContainer, infoText, timeText, sizeText, formatText,
          trailingContainer, iconImage);
    }
    // The message carries the full resource name of the missing id; a missing iconImage, for
    // example, yields the fixed text followed by that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
