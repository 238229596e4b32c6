/*
 * Holds typed references to the children of the result player setting dialog layout, so callers
 * reach its texts, switch, speed seek bar and title without repeated lookups. Both inflate
 * overloads end in bind, which resolves each child by id in a fixed order. bind either builds the
 * binding or throws a NullPointerException naming the first id it could not find. The root is
 * private and reached through getRoot, while the public child fields are final, so a binding never
 * changes after it is built.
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

import norratra.LayoutIds;
import norratra.ViewIds;

import com.elraro.alpha.AlphaTextView;
import com.elraro.round.RoundLinearLayout;
import com.elraro.switchbtn.SwitchButton;
import com.qihoo.audio.transformer.result.XsrdAudioSpeedSeekBar;

public final class DialogResultPlayerSettingBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootLayout;

  @NonNull
  public final AlphaTextView primaryText;

  @NonNull
  public final AlphaTextView secondaryText;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final XsrdAudioSpeedSeekBar speedSeekBar;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field can hold
   * null.
   */
  private DialogResultPlayerSettingBinding(@NonNull RoundLinearLayout rootLayout,
      @NonNull AlphaTextView primaryText, @NonNull AlphaTextView secondaryText,
      @NonNull SwitchButton switchButton, @NonNull XsrdAudioSpeedSeekBar speedSeekBar,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.switchButton = switchButton;
    this.speedSeekBar = speedSeekBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogResultPlayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResultPlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done by hand below, so the returned view is always the layout's root and never the parent.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(LayoutIds.dialog_result_player_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResultPlayerSettingBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves `id` holding the first missing view's id.
    int id;
    missingId: {
      id = ViewIds.player_primary_text;
      AlphaTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.player_secondary_text;
      AlphaTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.player_switch_button;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = ViewIds.player_speed_seek_bar;
      XsrdAudioSpeedSeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = ViewIds.player_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogResultPlayerSettingBinding((RoundLinearLayout) rootView, primaryText,
          secondaryText, switchButton, speedSeekBar, titleText);
    }
    // Lookups stop at the first gap. If both the switch and the seek bar are absent, only the
    // switch's id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
