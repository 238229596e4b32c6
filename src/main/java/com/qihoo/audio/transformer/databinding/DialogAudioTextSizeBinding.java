/*
 * Binds a dialog layout whose RoundLinearLayout root holds two AlphaTextView buttons, a text-size
 * preview view and a title. inflate loads the layout detached, adds it to a parent when asked, and
 * passes the root to bind. bind resolves the four ids in order and throws naming the first missing
 * one. The root must be a RoundLinearLayout, because bind casts it after the lookups succeed.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;
import norratra.LayoutIds;

import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundLinearLayout;
import com.qihoo.audio.transformer.result.XsrdDetailTextSizeView;

public final class DialogAudioTextSizeBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final AlphaTextView smallTextButton;

  @NonNull
  public final AlphaTextView largeTextButton;

  @NonNull
  public final XsrdDetailTextSizeView previewView;

  @NonNull
  public final TextView titleText;

  private DialogAudioTextSizeBinding(@NonNull RoundLinearLayout rootView,
      @NonNull AlphaTextView smallTextButton, @NonNull AlphaTextView largeTextButton,
      @NonNull XsrdDetailTextSizeView previewView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.smallTextButton = smallTextButton;
    this.largeTextButton = largeTextButton;
    this.previewView = previewView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the layout params of the layout's root element
    // are not applied and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the dialog root itself; attachToParent true
    // needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(LayoutIds.dialogAudioTextSize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioTextSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIds.smallTextButton;
      AlphaTextView smallTextButton = ViewBindings.findChildViewById(rootView, id);
      if (smallTextButton == null) {
        break missingId;
      }

      id = ViewIds.largeTextButton;
      AlphaTextView largeTextButton = ViewBindings.findChildViewById(rootView, id);
      if (largeTextButton == null) {
        break missingId;
      }

      // The preview is an XsrdDetailTextSizeView found under the textSizePreview id; since the
      // lookup has a generic return type, a view of the wrong class surfaces as ClassCastException
      // at this assignment.
      id = ViewIds.textSizePreview;
      XsrdDetailTextSizeView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.textSizeTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogAudioTextSizeBinding((RoundLinearLayout) rootView, smallTextButton,
          largeTextButton, previewView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
