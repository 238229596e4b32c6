/*
 * Holds typed references to the views of the home "me" fragment layout. inflate builds the tree
 * from MineLayouts.fragmentHomeMe and passes it to bind. bind looks up twelve child views by their
 * MineViewIds in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException with that view's resource name. On success every field is non-null and the
 * root is cast to ConstraintLayout. The result is a plain holder with no behaviour beyond getRoot.
 */
package com.elraro.recovery.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.MineLayouts;
import norratra.MineViewIds;

/**
 * Every view field is final and set once in the private constructor, so a binding never changes
 * after bind builds it.
 */
public final class FragmentHomeMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final ConstraintLayout itemLayout1;

  @NonNull
  public final TextView itemText1;

  @NonNull
  public final ConstraintLayout itemLayout2;

  @NonNull
  public final TextView itemText2;

  @NonNull
  public final TextView footerText1;

  @NonNull
  public final TextView footerText2;

  /**
   * The parameter order differs from the field order: settingsImage comes second, before menuList.
   * Callers must follow this signature, not the field list.
   */
  private FragmentHomeMeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView settingsImage, @NonNull ListView menuList, @NonNull TextView nameText,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView levelText,
      @NonNull ConstraintLayout itemLayout1, @NonNull TextView itemText1,
      @NonNull ConstraintLayout itemLayout2, @NonNull TextView itemText2,
      @NonNull TextView footerText1, @NonNull TextView footerText2) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.menuList = menuList;
    this.nameText = nameText;
    this.settingsImage = settingsImage;
    this.headerLayout = headerLayout;
    this.levelText = levelText;
    this.itemLayout1 = itemLayout1;
    this.itemText1 = itemText1;
    this.itemLayout2 = itemLayout2;
    this.itemText2 = itemText2;
    this.footerText1 = footerText1;
    this.footerText2 = footerText2;
  }

  /**
   * Returns the cast root from bind, which is what a caller passes to setContentView or returns as
   * a fragment's view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the new root rather than the parent.
    View root = inflater.inflate(MineLayouts.fragmentHomeMe, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it holds the lookup that failed. For
    // example, if avatarImage and settingsImage are found but menuList is not, the exception names
    // menuList and no later view is looked up.
    missingId: {
      id = MineViewIds.avatarImage;
      // Lookups search the root's descendants but never the root itself, so an id placed only on
      // the root counts as missing.
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = MineViewIds.settingsImage;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = MineViewIds.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = MineViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = MineViewIds.headerLayout;
      // A found headerLayout can be nested at any depth below the root, not only as a direct
      // child.
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = MineViewIds.levelText;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = MineViewIds.itemLayout1;
      ConstraintLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = MineViewIds.itemText1;
      TextView itemText1 = ViewBindings.findChildViewById(rootView, id);
      if (itemText1 == null) {
        break missingId;
      }

      id = MineViewIds.itemLayout2;
      ConstraintLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout2 == null) {
        break missingId;
      }

      id = MineViewIds.itemText2;
      TextView itemText2 = ViewBindings.findChildViewById(rootView, id);
      if (itemText2 == null) {
        break missingId;
      }

      id = MineViewIds.footerText1;
      TextView footerText1 = ViewBindings.findChildViewById(rootView, id);
      if (footerText1 == null) {
        break missingId;
      }

      id = MineViewIds.footerText2;
      TextView footerText2 = ViewBindings.findChildViewById(rootView, id);
      if (footerText2 == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, with settingsImage before menuList. The cast
      // requires a ConstraintLayout root.
      return new FragmentHomeMeBinding((ConstraintLayout) rootView, avatarImage, settingsImage,
          menuList, nameText, headerLayout, levelText, itemLayout1, itemText1, itemLayout2,
          itemText2, footerText1, footerText2);
    }
    // getResourceName gives the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
