/*
 * Wraps the VIP hint dialog layout, holding final references to its image, text and inner layout
 * children for the code that shows the dialog. The inflate overloads create the view tree and pass
 * it to bind. bind resolves six children by id, one after another, and throws with the resource
 * name of the first one absent. A binding that is returned therefore has every field set to a real
 * view.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

public final class DialogVipHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Receives views that bind has already checked. contentLayout is a separate ConstraintLayout
   * nested under the root and is not the root itself.
   */
  private DialogVipHintBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage,
      @NonNull ImageView closeImage, @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull TextView confirmText, @NonNull ConstraintLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogVipHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation instead of being passed to the inflater.
    // That way bind always gets this layout's root, not the parent, which would fail the child
    // lookups or the root cast.
    View root = inflater.inflate(LayoutIds.dialog_vip_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipHintBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      id = ViewIds.vip_hint_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.vip_hint_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.vip_hint_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.vip_hint_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.vip_hint_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = ViewIds.vip_hint_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new DialogVipHintBinding((ConstraintLayout) rootView, iconImage, closeImage, titleText,
          messageText, confirmText, contentLayout);
    }
    // getResourceName turns the int id into its package:type/name form, so the exception message
    // points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
