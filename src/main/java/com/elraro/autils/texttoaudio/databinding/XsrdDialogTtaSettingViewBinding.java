/*
 * Returns its stored RoundLinearLayout from getRoot to act as a ViewBinding, holding no child view
 * references of any kind.
 */
package com.elraro.autils.texttoaudio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elraro.round.RoundLinearLayout;

public final class XsrdDialogTtaSettingViewBinding implements ViewBinding {
  @NonNull
  private RoundLinearLayout rootView;

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }
}
