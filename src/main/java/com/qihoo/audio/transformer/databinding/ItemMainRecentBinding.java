/*
 * Holds typed references to the seven child views of a list row under a ConstraintLayout root.
 * These are three RoundTextView tags, two TextViews, an AlphaImageView and a CheckBox. bind must
 * resolve all seven before the private constructor runs, so a returned binding has no null fields.
 * Any absent id ends the call with a NullPointerException naming that id. No inflate is provided;
 * callers pass in a view they inflated.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.ViewIds;

import com.elraro.alpha.AlphaImageView;
import com.elraro.round.RoundTextView;

public final class ItemMainRecentBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final RoundTextView tagFirst;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final RoundTextView tagSecond;

	@NonNull
	public final AlphaImageView moreIcon;

	@NonNull
	public final TextView timeText;

	@NonNull
	public final CheckBox selectBox;

	@NonNull
	public final RoundTextView tagThird;

	private ItemMainRecentBinding(@NonNull ConstraintLayout rootView,
			@NonNull RoundTextView tagFirst, @NonNull TextView nameText,
			@NonNull RoundTextView tagSecond, @NonNull AlphaImageView moreIcon,
			@NonNull TextView timeText, @NonNull CheckBox selectBox,
			@NonNull RoundTextView tagThird) {
		this.rootView = rootView;
		this.tagFirst = tagFirst;
		this.nameText = nameText;
		this.tagSecond = tagSecond;
		this.moreIcon = moreIcon;
		this.timeText = timeText;
		this.selectBox = selectBox;
		this.tagThird = tagThird;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * The first failure in lookup order decides the error. For example, with recent_more_icon and
	 * recent_select_box both absent, the message names recent_more_icon because it is looked up
	 * first. A found view of the wrong class throws ClassCastException on assignment.
	 */
	@NonNull
	public static ItemMainRecentBinding bind(@NonNull View rootView) {
		// Leaves the block with id set to the first missing child view.
		int id;
		missingId: {
			id = ViewIds.recent_tag_first;
			RoundTextView tagFirst = ViewBindings.findChildViewById(rootView, id);
			if (tagFirst == null) {
				break missingId;
			}

			id = ViewIds.recent_name_text;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText == null) {
				break missingId;
			}

			id = ViewIds.recent_tag_second;
			RoundTextView tagSecond = ViewBindings.findChildViewById(rootView, id);
			if (tagSecond == null) {
				break missingId;
			}

			id = ViewIds.recent_more_icon;
			AlphaImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
			if (moreIcon == null) {
				break missingId;
			}

			id = ViewIds.recent_time_text;
			TextView timeText = ViewBindings.findChildViewById(rootView, id);
			if (timeText == null) {
				break missingId;
			}

			id = ViewIds.recent_select_box;
			CheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
			if (selectBox == null) {
				break missingId;
			}

			id = ViewIds.recent_tag_third;
			RoundTextView tagThird = ViewBindings.findChildViewById(rootView, id);
			if (tagThird == null) {
				break missingId;
			}

			// rootView must be a ConstraintLayout for this cast.
			return new ItemMainRecentBinding((ConstraintLayout) rootView, tagFirst, nameText,
					tagSecond, moreIcon, timeText, selectBox, tagThird);
		}
		// The resource name, not the raw int, goes into the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
