/*
 * Binds a bottom bar that holds a confirm button and a selected-count label under a
 * ConstraintLayout root. bind looks up the button first and the label second. It throws with the
 * name of the first missing id, and it casts the root only once both views are found.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class AudioSelectBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final AppCompatTextView selectedCountText;

  private AudioSelectBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull AppCompatTextView selectedCountText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.selectedCountText = selectedCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioSelectBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The confirm button is checked first, so if both views are missing, the exception names the
      // confirm button's id.
      id = ViewIds.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.selectedCountText;
      AppCompatTextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      return new AudioSelectBottomBinding((ConstraintLayout) rootView, confirmButton,
          selectedCountText);
    }
    // This line is reached only through a break, and id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
