/*
 * Shows place suggestions for the address field and bolds the typed query inside each suggestion's
 * first line. The list and the query are set from outside through setPlaces and setQuery. The rows
 * come from that list rather than from ArrayAdapter's own storage. Row views are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.melrerex.rentals.ui.onboarding;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.helpers.TextStyles;
import app.ui.binding.PairTextBinding;

import com.melrerex.rentals.datamanager.model.MapboxPlace;

import java.util.List;

public class PlaceSuggestionAdapter extends ArrayAdapter<MapboxPlace> {
	private List places;
	private String query;
	private LayoutInflater inflater;
	private PairTextBinding itemBinding;

	static class ViewHolder {
		PairTextBinding binding;

		ViewHolder(PairTextBinding binding) {
			this.binding = binding;
		}
	}

	/**
	 * The resource id is 0 because getView inflates its own binding rather than using
	 * ArrayAdapter's layout.
	 */
	PlaceSuggestionAdapter(Context context) {
		super(context, 0);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return places != null ? places
				.size() : 0;
	}

	@Override
	public MapboxPlace getItem(int position) {
		return (MapboxPlace)places.get(position);
	}

	/**
	 * Keeps the given list by reference and redraws the dropdown.
	 */
	void setPlaces(List places) {
		this.places = places;
		notifyDataSetChanged();
	}

	void setQuery(String queryText) {
		query = queryText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its holder in the tag, so only new rows are inflated.
		if (convertView == null) {
			itemBinding = PairTextBinding.inflate(inflater, parent, false);
			holder = new ViewHolder(itemBinding);
			itemBinding.getRootView().setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		MapboxPlace place = getItem(position);
		SpannableStringBuilder str = new SpannableStringBuilder(place.getFirstLine());

		// Highlight the part of the first line that matches the typed query.
		int i = place.getFirstLine().toLowerCase().indexOf(query.trim().toLowerCase());

		if (i != -1) {
			str.setSpan(TextStyles.getRegularSpan(), i, i + query.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		holder.binding.titleText.setText(str, TextView.BufferType.SPANNABLE);
		holder.binding.subtitleText.setText(place.getSecondLine());

		return holder.binding.getRootView();
	}
}
