/*
 * Binds the issue screen's layout. inflate builds the view tree from MineLayouts.activityIssue and
 * passes it to bind. bind looks up the issueText child and returns a holder for the root and that
 * view. If the view is absent, bind throws a NullPointerException naming the missing id, so a bad
 * layout fails at setup rather than on first use.
 */
package com.elraro.recovery.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.MineLayouts;
import norratra.MineViewIds;

public final class ActivityIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView issueText;

  private ActivityIssueBinding(@NonNull ConstraintLayout rootView, @NonNull TextView issueText) {
    this.rootView = rootView;
    this.issueText = issueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the layout's root params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here, and bind receives the new root itself. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(MineLayouts.activityIssue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = MineViewIds.issueText;
      // The lookup searches the root's descendants but not the root itself.
      TextView issueText = ViewBindings.findChildViewById(rootView, id);
      if (issueText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown.
      return new ActivityIssueBinding((ConstraintLayout) rootView, issueText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
