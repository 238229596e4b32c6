/*
 * Holds the RelativeLayout root of a view binding and returns it from getRoot, as the ViewBinding
 * interface requires.
 */
package com.qihoo360.crazyidiom.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CViewTitleLauoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
