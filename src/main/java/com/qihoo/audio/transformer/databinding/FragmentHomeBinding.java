/*
 * Binds the home fragment layout, a FrameLayout root holding a content list, header and tool
 * icons, a gradient text, a scroll view, a tools view, a banner, texts and a divider. The
 * three-argument inflate creates the tree and passes it to bind. bind looks up thirteen children
 * in a fixed sequence and builds the binding only if every one is present. Otherwise it throws a
 * NullPointerException naming the first absent id. Fields are final and public, and the root is
 * reached through getRoot, so fragment code reads views directly from the binding instead of
 * searching the tree each time.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.banner.BannerView;
import com.elraro.widget.HomeMainToolsView;
import com.online.widget.GradientStrokeTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final GradientStrokeTextView gradientText;

  @NonNull
  public final ImageView toolIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HomeMainToolsView toolsView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView footerText;

  /**
   * Called only from bind with views it has already found. Parameter order follows the lookup
   * order, so adding a view means touching the field, this signature, bind and the return call
   * together.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootLayout, @NonNull RecyclerView contentList,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull RelativeLayout headerLayout, @NonNull GradientStrokeTextView gradientText,
      @NonNull ImageView toolIcon, @NonNull NestedScrollView scrollView,
      @NonNull HomeMainToolsView toolsView, @NonNull BannerView bannerView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View dividerView,
      @NonNull TextView footerText) {
    this.rootLayout = rootLayout;
    this.contentList = contentList;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.headerLayout = headerLayout;
    this.gradientText = gradientText;
    this.toolIcon = toolIcon;
    this.scrollView = scrollView;
    this.toolsView = toolsView;
    this.bannerView = bannerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards by addView, not through the inflater. This keeps the
    // returned root as this layout's FrameLayout so bind and the cast work; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      id = ViewIds.home_content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = ViewIds.home_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.home_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.home_header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.home_gradient_text;
      GradientStrokeTextView gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      id = ViewIds.home_tool_icon;
      ImageView toolIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon == null) {
        break missingId;
      }

      id = ViewIds.home_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.home_tools_view;
      HomeMainToolsView toolsView = ViewBindings.findChildViewById(rootView, id);
      if (toolsView == null) {
        break missingId;
      }

      id = ViewIds.home_banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = ViewIds.home_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.home_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.home_divider_view;
      // Typed as plain View, so any widget class carrying this id satisfies the lookup. The other
      // fields need their declared types.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.home_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after all thirteen lookups pass. Another root type
      // throws ClassCastException here.
      return new FragmentHomeBinding((FrameLayout) rootView, contentList, firstIcon, secondIcon,
          headerLayout, gradientText, toolIcon, scrollView, toolsView, bannerView, titleText,
          subtitleText, dividerView, footerText);
    }
    // If several children are missing, only the earliest one in the sequence is named, such as the
    // content list ahead of the footer text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
