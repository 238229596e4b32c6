/*
 * Binds a dialog layout with a RoundLinearLayout root, a RoundTextView cancel button and a
 * RecyclerView list. inflate loads the layout without attaching it, adds it to the parent when
 * asked, and passes the root to bind. bind checks the cancel button first and the list second, and
 * throws with the resource name of the first one missing. It casts the root only after both views
 * are found.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.round.RoundLinearLayout;
import com.elraro.round.RoundTextView;

public final class DialogHomeMoreToolsBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final RoundTextView cancelButton;

  @NonNull
  public final RecyclerView toolsList;

  private DialogHomeMoreToolsBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundTextView cancelButton, @NonNull RecyclerView toolsList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.toolsList = toolsList;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeMoreToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeMoreToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; attaching here would return parent
    // instead, and bind would then search the wrong tree.
    View root = inflater.inflate(LayoutIds.dialogHomeMoreTools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeMoreToolsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.cancelButton;
      RoundTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.toolsList;
      // No adapter or layout manager is set on the list here; those are left to the caller.
      RecyclerView toolsList = ViewBindings.findChildViewById(rootView, id);
      if (toolsList == null) {
        break missingId;
      }

      return new DialogHomeMoreToolsBinding((RoundLinearLayout) rootView, cancelButton, toolsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
