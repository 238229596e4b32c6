/*
 * Binds an action bar made of a button, a select-all label and a count label under a
 * ConstraintLayout root. bind resolves the three ids in that order and throws with the resource
 * name of the first missing id. It builds the holder only when all three views are present.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

public final class AudoSelectActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView selectAllText;

  @NonNull
  public final AppCompatTextView countText;

  private AudoSelectActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView selectAllText,
      @NonNull AppCompatTextView countText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.selectAllText = selectAllText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudoSelectActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // actionButton is read from the selectActionButton id, not the actionButton id that the list
      // rows use, and it is typed AppCompatButton.
      id = ViewIds.selectActionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.selectAllText;
      AppCompatTextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      // countText comes from the detailText id, the same constant the row bindings use for their
      // size or format text.
      id = ViewIds.detailText;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new AudoSelectActionBarBinding((ConstraintLayout) rootView, actionButton, selectAllText,
          countText);
    }
    // This line is reached only through a break, where id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
