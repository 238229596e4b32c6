/*
 * Holds a ConstraintLayout and returns it as the binding's root through the ViewBinding interface,
 * without any references to child views.
 */
package com.elraro.autils.texttoaudio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewTtaTextTemplateItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
