/*
 * Binds one row of an audio import list to its nine child views. bind looks up each id under the
 * given root in a fixed order and stops at the first one that is absent. It then throws with that
 * id's resource name. Only when all nine are found does it cast the root to ConstraintLayout and
 * build the holder. There is no inflate method, so callers inflate the row themselves and pass its
 * root to bind.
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

public final class AudioImportItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final FrameLayout statusContainer;

  @NonNull
  public final ImageView iconImage;

  private AudioImportItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull MaterialButton actionButton, @NonNull TextView titleText,
      @NonNull FrameLayout thumbnailContainer, @NonNull TextView subtitleText,
      @NonNull TextView durationText, @NonNull TextView sizeText,
      @NonNull FrameLayout statusContainer, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.thumbnailContainer = thumbnailContainer;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.sizeText = sizeText;
    this.statusContainer = statusContainer;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioImportItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, and the first null ends the block; a row that has every
      // view but the title reports the title id, and the ids after it are never checked.
      id = ViewIds.checkBox;
      // findChildViewById searches the root's children and their descendants, so the root itself
      // never matches one of these ids.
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

      id = ViewIds.thumbnailContainer;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      // The subtitle field takes the view with the timeText id, so the layout must keep that id on
      // the subtitle view.
      id = ViewIds.timeText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // sizeText is read from the detailText id and, below, statusContainer from the
      // trailingContainer id; renaming either id in the layout breaks the binding of this row.
      id = ViewIds.detailText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ViewIds.trailingContainer;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type surfaces as
      // ClassCastException rather than as the missing-id message.
      return new AudioImportItemBinding((ConstraintLayout) rootView, checkBox, actionButton,
          titleText, thumbnailContainer, subtitleText, durationText, sizeText, statusContainer,
          iconImage);
    }
    // getResourceName gives the full package:type/entry name; an id with no matching resource
    // would throw Resources.NotFoundException here instead of the null-pointer exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
