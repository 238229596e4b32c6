/*
 * Exposes a ScrollView as the root view through getRoot and holds no child view references.
 */
package com.qihoo.audio.transformer.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImpactTipsBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
