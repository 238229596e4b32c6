/*
 * Holds a RelativeLayout and returns it from getRoot to satisfy ViewBinding, exposing no child
 * views of the layout.
 */
package com.elraro.autils.texttoaudio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTtaSpeakerItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored field directly, so a caller gets exactly the RelativeLayout this binding
    // holds.
    return rootView;
  }
}
