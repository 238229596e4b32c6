package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for tools_item: the row is a single TextView carrying the title, icon and click.
 */
public final class ToolsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ToolsItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemBinding bind(@NonNull View rootView) {
    return new ToolsItemBinding((TextView) rootView);
  }
}
