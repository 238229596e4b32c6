/*
 * Holds the root and six required views of one inflated layout as typed final fields. The single
 * inflate overload inflates the layout and passes its root to bind. bind looks up each view by id
 * and constructs the binding only when all are found; otherwise it throws naming the first missing
 * id.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundTextView;

public final class FragmentStockBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, as enforced by the cast in bind, and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AlphaTextView titleText;

  @NonNull
  public final RoundTextView leftButton;

  @NonNull
  public final RoundTextView rightButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ViewPager2 contentPager;

  /**
   * Private and called only from bind, after every argument has been checked for null; leftButton
   * and rightButton share a type, so their order must match bind's call.
   */
  private FragmentStockBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull AlphaTextView titleText, @NonNull RoundTextView leftButton,
      @NonNull RoundTextView rightButton, @NonNull TextView infoText,
      @NonNull ViewPager2 contentPager) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.infoText = infoText;
    this.contentPager = contentPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs;
    // the parent only provides layout parameters.
    View root = inflater.inflate(LayoutIds.fragment_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Lookups search beneath rootView, and this order decides which id is reported when several
      // are missing.
      id = ViewIds.stock_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.stock_title_text;
      AlphaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.stock_left_button;
      RoundTextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.stock_right_button;
      RoundTextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = ViewIds.stock_info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.stock_content_pager;
      ViewPager2 contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      return new FragmentStockBinding((LinearLayout) rootView, dividerView, titleText, leftButton,
          rightButton, infoText, contentPager);
    }
    // Converts the failed id into its resource name for the message; an unknown id makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
