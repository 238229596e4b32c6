/*
 * Holds typed references to the three child views of a row layout, two ImageViews and a TextView,
 * under a ConstraintLayout root. bind looks them up in order and either returns a binding with all
 * three set or throws a NullPointerException naming the first id it could not find. There is no
 * inflate, so the caller supplies the inflated view.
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

public final class ItemHomeMoreToolsBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView iconStart;

	@NonNull
	public final TextView label;

	@NonNull
	public final ImageView iconEnd;

	private ItemHomeMoreToolsBinding(@NonNull ConstraintLayout rootView,
			@NonNull ImageView iconStart, @NonNull TextView label, @NonNull ImageView iconEnd) {
		this.rootView = rootView;
		this.iconStart = iconStart;
		this.label = label;
		this.iconEnd = iconEnd;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemHomeMoreToolsBinding bind(@NonNull View rootView) {
		// Leaves the block with id set to the first missing child view.
		int id;
		missingId: {
			// If more_tools_label is absent, id already holds it when the break fires, and the
			// message names it.
			id = ViewIds.more_tools_icon_start;
			ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
			if (iconStart == null) {
				break missingId;
			}

			id = ViewIds.more_tools_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

			id = ViewIds.more_tools_icon_end;
			ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
			if (iconEnd == null) {
				break missingId;
			}

			// This cast needs the row root to be a ConstraintLayout.
			return new ItemHomeMoreToolsBinding((ConstraintLayout) rootView, iconStart, label,
					iconEnd);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
