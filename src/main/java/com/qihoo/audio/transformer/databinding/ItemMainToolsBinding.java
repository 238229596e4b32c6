package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for item_main_tools: the row is a single TextView carrying the title, icon and click.
 */
public final class ItemMainToolsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemMainToolsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainToolsBinding bind(@NonNull View rootView) {
    return new ItemMainToolsBinding((TextView) rootView);
  }
}
