/*
 * Holds the ConstraintLayout root of a view binding and returns it from getRoot, as the
 * ViewBinding interface requires.
 */
package com.qihoo360.crazyidiom.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCustomLoadingBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
