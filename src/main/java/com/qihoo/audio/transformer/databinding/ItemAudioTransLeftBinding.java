/*
 * Holds typed references to the eleven child views of an item layout and its ConstraintLayout
 * root. Only bind is offered, so the caller inflates the view itself and passes it in. bind
 * resolves each child by its trans_* id in ViewIds before the private constructor stores them, so
 * no field of a returned binding is null. ItemAudioTransRightBinding looks up the same ids, so
 * both layouts must declare every one of them.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.round.RoundLinearLayout;

public final class ItemAudioTransLeftBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final RoundConstraintLayout contentLayout;

	@NonNull
	public final View divider;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final RoundLinearLayout infoLayout;

	@NonNull
	public final TextView textFirst;

	@NonNull
	public final TextView textSecond;

	@NonNull
	public final TextView textThird;

	@NonNull
	public final TextView textFourth;

	@NonNull
	public final AlphaImageView actionIcon;

	@NonNull
	public final TextView textFifth;

	/**
	 * Called only from bind, once every lookup has produced a view.
	 */
	private ItemAudioTransLeftBinding(@NonNull ConstraintLayout rootView,
			@NonNull RoundConstraintLayout contentLayout, @NonNull View divider,
			@NonNull ImageView icon, @NonNull TextView titleText,
			@NonNull RoundLinearLayout infoLayout, @NonNull TextView textFirst,
			@NonNull TextView textSecond, @NonNull TextView textThird,
			@NonNull TextView textFourth, @NonNull AlphaImageView actionIcon,
			@NonNull TextView textFifth) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.divider = divider;
		this.icon = icon;
		this.titleText = titleText;
		this.infoLayout = infoLayout;
		this.textFirst = textFirst;
		this.textSecond = textSecond;
		this.textThird = textThird;
		this.textFourth = textFourth;
		this.actionIcon = actionIcon;
		this.textFifth = textFifth;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * findChildViewById returns null for an absent id. Its generic result is cast on assignment,
	 * so a child of the wrong class throws ClassCastException rather than reaching the break.
	 * rootView must be a ConstraintLayout for the final cast.
	 */
	@NonNull
	public static ItemAudioTransLeftBinding bind(@NonNull View rootView) {
		// Leaves the block with id set to the first missing child view.
		int id;
		missingId: {
			// id is written before each lookup so that a break leaves it naming the failed view.
			// For example, if trans_icon is absent, contentLayout and divider have been found and
			// the exception names trans_icon.
			id = ViewIds.trans_content_layout;
			RoundConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = ViewIds.trans_divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = ViewIds.trans_icon;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = ViewIds.trans_title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = ViewIds.trans_info_layout;
			RoundLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
			if (infoLayout == null) {
				break missingId;
			}

			id = ViewIds.trans_text_first;
			TextView textFirst = ViewBindings.findChildViewById(rootView, id);
			if (textFirst == null) {
				break missingId;
			}

			id = ViewIds.trans_text_second;
			TextView textSecond = ViewBindings.findChildViewById(rootView, id);
			if (textSecond == null) {
				break missingId;
			}

			id = ViewIds.trans_text_third;
			TextView textThird = ViewBindings.findChildViewById(rootView, id);
			if (textThird == null) {
				break missingId;
			}

			id = ViewIds.trans_text_fourth;
			TextView textFourth = ViewBindings.findChildViewById(rootView, id);
			if (textFourth == null) {
				break missingId;
			}

			id = ViewIds.trans_action_icon;
			AlphaImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
			if (actionIcon == null) {
				break missingId;
			}

			id = ViewIds.trans_text_fifth;
			TextView textFifth = ViewBindings.findChildViewById(rootView, id);
			if (textFifth == null) {
				break missingId;
			}

			// Reached only after all eleven lookups returned views.
			return new ItemAudioTransLeftBinding((ConstraintLayout) rootView, contentLayout,
					divider, icon, titleText, infoLayout, textFirst, textSecond, textThird,
					textFourth, actionIcon, textFifth);
		}
		// The numeric id becomes its package:type/entry name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
