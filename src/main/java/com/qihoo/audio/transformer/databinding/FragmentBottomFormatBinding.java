/*
 * Binds the bottom format fragment layout: an action button, a format list and a text view under a
 * LinearLayout root. Only bind exists, so the caller supplies an already inflated root. bind
 * checks three ids in a fixed order and throws a NullPointerException with the resource name of
 * the first one missing. All fields are final and non-null once returned.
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

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView formatList;

  @NonNull
  public final AppCompatTextView footerText;

  private FragmentBottomFormatBinding(@NonNull LinearLayout rootLayout,
      @NonNull MaterialButton actionButton, @NonNull RecyclerView formatList,
      @NonNull AppCompatTextView footerText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.formatList = formatList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBottomFormatBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      // The button is checked first, so a layout lacking both the button and the list reports the
      // button's id.
      id = ViewIds.bottom_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The list and text ids are the same ones the combine binding uses. A view tree from either
      // layout passes those two lookups, but only this layout also has the button.
      id = ViewIds.bottom_list;
      RecyclerView formatList = ViewBindings.findChildViewById(rootView, id);
      if (formatList == null) {
        break missingId;
      }

      id = ViewIds.bottom_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. It runs only after all three children are found.
      return new FragmentBottomFormatBinding((LinearLayout) rootView, actionButton, formatList,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
