/*
 * Binds a LinearLayout root and its two children, a TextView and a RoundTextView, looked up by ids
 * in ViewIds. bind returns a binding only when both are present. Otherwise it throws a
 * NullPointerException naming the first absent id, checking the message text before the action
 * button.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

import com.elraro.round.RoundTextView;

public final class MediaEmptyBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final RoundTextView actionButton;

	private MediaEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
			@NonNull RoundTextView actionButton) {
		this.rootView = rootView;
		this.messageText = messageText;
		this.actionButton = actionButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MediaEmptyBinding bind(@NonNull View rootView) {
		// Leaves the block with id set to the first missing child view.
		int id;
		missingId: {
			id = ViewIds.empty_message_text;
			TextView messageText = ViewBindings.findChildViewById(rootView, id);
			if (messageText == null) {
				break missingId;
			}

			id = ViewIds.empty_action_button;
			RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			// The root must be a LinearLayout here, or this cast throws ClassCastException.
			return new MediaEmptyBinding((LinearLayout) rootView, messageText, actionButton);
		}
		// getResourceName gives the id's package:type/entry name for the exception text.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
