/*
 * Exposes a FrameLayout as a binding root through the ViewBinding interface; it binds no child
 * views.
 */
package com.qihoo.audio.transformer.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySimultaneousTransBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
