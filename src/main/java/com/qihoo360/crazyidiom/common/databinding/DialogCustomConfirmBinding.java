/*
 * Holds the LinearLayout root of a view binding and returns it from getRoot, as the ViewBinding
 * interface requires.
 */
package com.qihoo360.crazyidiom.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCustomConfirmBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
