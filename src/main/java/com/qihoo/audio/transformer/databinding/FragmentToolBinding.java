/*
 * Holds typed references to the thirteen child views of the tool fragment layout, keyed by ids in
 * ViewIds, along with its ConstraintLayout root. Callers can use inflate, which inflates
 * LayoutIds.fragment_tool and hands the result to bind. They can also call bind directly on a view
 * they already have. bind resolves every child before the private constructor runs, so a returned
 * binding never holds a null field. The first lookup that fails ends the call with a
 * NullPointerException naming that id.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.elraro.alpha.AlphaTextView;

public final class FragmentToolBinding implements ViewBinding {
	/**
	 * The exact view passed to bind, cast to ConstraintLayout, and handed out through getRoot to
	 * meet the ViewBinding contract.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final MaterialCardView cardView;

	@NonNull
	public final TextView textFirst;

	@NonNull
	public final TextView textSecond;

	@NonNull
	public final TextView textThird;

	@NonNull
	public final AlphaTextView alphaText;

	@NonNull
	public final TextView textFourth;

	@NonNull
	public final RecyclerView listFirst;

	@NonNull
	public final RecyclerView listSecond;

	@NonNull
	public final RecyclerView listThird;

	@NonNull
	public final View divider;

	@NonNull
	public final ConstraintLayout layoutFirst;

	@NonNull
	public final ConstraintLayout layoutSecond;

	@NonNull
	public final MaterialCardView cardSecond;

	/**
	 * Private, so only bind builds an instance, and only after every lookup has succeeded; it just
	 * stores the references.
	 */
	private FragmentToolBinding(@NonNull ConstraintLayout rootView,
			@NonNull MaterialCardView cardView, @NonNull TextView textFirst,
			@NonNull TextView textSecond, @NonNull TextView textThird,
			@NonNull AlphaTextView alphaText, @NonNull TextView textFourth,
			@NonNull RecyclerView listFirst, @NonNull RecyclerView listSecond,
			@NonNull RecyclerView listThird, @NonNull View divider,
			@NonNull ConstraintLayout layoutFirst,
			@NonNull ConstraintLayout layoutSecond,
			@NonNull MaterialCardView cardSecond) {
		this.rootView = rootView;
		this.cardView = cardView;
		this.textFirst = textFirst;
		this.textSecond = textSecond;
		this.textThird = textThird;
		this.alphaText = alphaText;
		this.textFourth = textFourth;
		this.listFirst = listFirst;
		this.listSecond = listSecond;
		this.listThird = listThird;
		this.divider = divider;
		this.layoutFirst = layoutFirst;
		this.layoutSecond = layoutSecond;
		this.cardSecond = cardSecond;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false so LayoutInflater returns the layout root rather than
	 * parent, while parent still supplies the root's layout params. The root is then added by hand
	 * when attachToParent is set. parent may be null only when attachToParent is false, since
	 * addView is called on it.
	 */
	@NonNull
	public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(LayoutIds.fragment_tool, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * findChildViewById returns null for an absent id. Its generic result is cast to the declared
	 * type on assignment, so a child of the wrong class throws ClassCastException instead of
	 * breaking out.
	 */
	@NonNull
	public static FragmentToolBinding bind(@NonNull View rootView) {
		// Leaves the block with id set to the first missing child view.
		int id;
		missingId: {
			// Each id is stored before its lookup. For example, if tool_text_third is absent,
			// cardView, textFirst and textSecond were found and id holds tool_text_third when the
			// break fires.
			id = ViewIds.tool_card;
			MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
			if (cardView == null) {
				break missingId;
			}

			id = ViewIds.tool_text_first;
			TextView textFirst = ViewBindings.findChildViewById(rootView, id);
			if (textFirst == null) {
				break missingId;
			}

			id = ViewIds.tool_text_second;
			TextView textSecond = ViewBindings.findChildViewById(rootView, id);
			if (textSecond == null) {
				break missingId;
			}

			id = ViewIds.tool_text_third;
			TextView textThird = ViewBindings.findChildViewById(rootView, id);
			if (textThird == null) {
				break missingId;
			}

			id = ViewIds.tool_alpha_text;
			AlphaTextView alphaText = ViewBindings.findChildViewById(rootView, id);
			if (alphaText == null) {
				break missingId;
			}

			id = ViewIds.tool_text_fourth;
			TextView textFourth = ViewBindings.findChildViewById(rootView, id);
			if (textFourth == null) {
				break missingId;
			}

			id = ViewIds.tool_list_first;
			RecyclerView listFirst = ViewBindings.findChildViewById(rootView, id);
			if (listFirst == null) {
				break missingId;
			}

			id = ViewIds.tool_list_second;
			RecyclerView listSecond = ViewBindings.findChildViewById(rootView, id);
			if (listSecond == null) {
				break missingId;
			}

			id = ViewIds.tool_list_third;
			RecyclerView listThird = ViewBindings.findChildViewById(rootView, id);
			if (listThird == null) {
				break missingId;
			}

			id = ViewIds.tool_divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = ViewIds.tool_layout_first;
			ConstraintLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
			if (layoutFirst == null) {
				break missingId;
			}

			id = ViewIds.tool_layout_second;
			ConstraintLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
			if (layoutSecond == null) {
				break missingId;
			}

			id = ViewIds.tool_card_second;
			MaterialCardView cardSecond = ViewBindings.findChildViewById(rootView, id);
			if (cardSecond == null) {
				break missingId;
			}

			// Reached only when all thirteen lookups returned views; rootView must itself be a
			// ConstraintLayout or this cast throws.
			return new FragmentToolBinding((ConstraintLayout) rootView, cardView, textFirst,
					textSecond, textThird, alphaText, textFourth, listFirst, listSecond, listThird,
					divider, layoutFirst, layoutSecond, cardSecond);
		}
		// getResourceName turns the int id into its package:type/entry form so the message is
		// readable.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
