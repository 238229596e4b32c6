/*
 * Offers a ConstraintLayout as a binding root through the ViewBinding interface and binds no child
 * views.
 */
package com.qihoo.audio.transformer.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AudioTransformItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
