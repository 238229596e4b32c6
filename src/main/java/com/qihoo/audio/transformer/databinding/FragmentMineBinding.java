/*
 * Binds the mine fragment layout, a ConstraintLayout root with a single required text view.
 * inflate creates the tree and passes it to bind. bind throws a NullPointerException naming the id
 * if that text view is absent.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView nameText;

  private FragmentMineBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView nameText) {
    this.rootLayout = rootLayout;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so bind gets this layout's root, not the parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // With only one required child, bind checks it directly and throws at once, without a labeled
    // block.
    int id = ViewIds.mine_name_text;
    TextView nameText = ViewBindings.findChildViewById(rootView, id);
    if (nameText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    return new FragmentMineBinding((ConstraintLayout) rootView, nameText);
  }
}
