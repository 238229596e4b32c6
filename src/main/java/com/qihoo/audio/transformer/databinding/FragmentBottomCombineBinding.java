/*
 * Binds the bottom combine fragment layout, exposing a RecyclerView and a text view. Only bind is
 * offered, so the view tree must already be inflated before this class is used. bind fails with a
 * NullPointerException naming the first absent child.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

public final class FragmentBottomCombineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView emptyText;

  private FragmentBottomCombineBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView listView, @NonNull AppCompatTextView emptyText) {
    this.rootLayout = rootLayout;
    this.listView = listView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBottomCombineBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      // The format binding looks up the same bottom_list and bottom_text ids. Each binding
      // resolves them only under the root passed in, so the two never mix.
      id = ViewIds.bottom_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.bottom_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout root to be that type, or a ClassCastException
      // follows.
      return new FragmentBottomCombineBinding((LinearLayout) rootView, listView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
