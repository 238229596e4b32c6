/*
 * Binds the text-import screen's view tree, a LinearLayout root holding empty, loading, list,
 * image and text views, to typed final fields. Callers either inflate the layout through one of
 * the two inflate overloads or pass an existing root to bind. Both routes end in bind, which looks
 * up each required child by id and either builds the binding or throws when any child is absent.
 * The constructor is private, so bind is the only place instances are created.
 */
package com.elraro.autils.texttoaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.TextToAudioIds;
import norratra.TextToAudioLayouts;

import com.elraro.alpha.AlphaImageView;
import com.elraro.usual.widget.CommonEmptyView;
import com.elraro.usual.widget.CommonLoadingView;
import com.elraro.widget.LoadingView;

public final class XsTextImportActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final CommonLoadingView commonLoadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AlphaImageView alphaImageView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView textView;

  /**
   * Only bind calls this, after every child lookup has succeeded, so each argument is already
   * known to be non-null.
   */
  private XsTextImportActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CommonEmptyView emptyView, @NonNull CommonLoadingView commonLoadingView,
      @NonNull RecyclerView recyclerView, @NonNull AlphaImageView alphaImageView,
      @NonNull LoadingView loadingView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.commonLoadingView = commonLoadingView;
    this.recyclerView = recyclerView;
    this.alphaImageView = alphaImageView;
    this.loadingView = loadingView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XsTextImportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XsTextImportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching; attaching is done afterwards by hand so that
    // the root itself, not the parent, is what gets handed to bind.
    View root = inflater.inflate(TextToAudioLayouts.textImportActivity, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XsTextImportActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this labeled block with break skips the return and falls through to the exception;
    // reaching its end means every child was found.
    missingId: {
      id = TextToAudioIds.emptyView;
      CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = TextToAudioIds.commonLoadingView;
      CommonLoadingView commonLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingView == null) {
        break missingId;
      }

      id = TextToAudioIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = TextToAudioIds.alphaImageView;
      AlphaImageView alphaImageView = ViewBindings.findChildViewById(rootView, id);
      if (alphaImageView == null) {
        break missingId;
      }

      id = TextToAudioIds.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = TextToAudioIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type fails with a
      // ClassCastException instead of the missing-id error.
      return new XsTextImportActivityBinding((LinearLayout) rootView, emptyView, commonLoadingView,
          recyclerView, alphaImageView, loadingView, textView);
    }
    // The numeric id is turned into its resource name so that the error message is readable, for
    // example a name ending in loadingView rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
