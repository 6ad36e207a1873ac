/*
 * Runs the property-type step, the last step of onboarding. It loads the saved "property_type"
 * filter and shows that filter's labels as a group of options, with the saved selection already
 * checked. Continue is enabled whenever at least one option is checked. Continuing stores the
 * indices of the checked options back into the filter, saves all filters, opens the dashboard and
 * finishes the onboarding activity.
 */
package com.melrerex.rentals.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import app.helpers.AnalyticsHelper;
import app.search.SearchFilters;
import app.ui.binding.OnboardingBinding;

import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnboardingPropertyTypeFragment extends BaseFragment implements OnboardingStep {
	private OnboardingBinding binding;
	private Filter filter;

	private OnboardingActivity getOnboardingActivity() {
		return (OnboardingActivity)requireActivity();
	}

	/**
	 * Runs on each change to the checked options.
	 */
	private void onSelectionChanged() {
		getOnboardingActivity().setContinueEnabled(binding.optionsGroup.hasCheckedButton());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		filter = (Filter)SearchFilters.restoreFilters().get("property_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = OnboardingBinding.inflate(inflater, container, false);
		return binding.getRootView();
	}

	@Override
	public void onDestroyView() {
		binding = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.optionsGroup.setLabelsAndChecked(filter.rangeLabels(), filter.getSelectionValue());

		AnalyticsHelper.logScreen(requireActivity(), "onboarding-property-type");
		binding.optionsGroup.setListener((this::onSelectionChanged));
		// The listener fires only on changes, so the initial state is set here. A restored
		// selection therefore enables Continue at once.
		getOnboardingActivity().setContinueEnabled(binding.optionsGroup.hasCheckedButton());
	}

	/**
	 * Returns the positions of the checked options; for example, checked [false, true, true] gives
	 * [1, 2].
	 */
	public List getSelectedIndices() {
		List indices = new ArrayList();
		for(int i = 0; i < binding.optionsGroup.getChecked().length; ++i) {
			if (binding.optionsGroup.getChecked()[i]) {
				indices.add(Integer.valueOf(i));
			}
		}
		return indices;
	}

	@Override
	public void advance() {
		filter.setSelectionValue(getSelectedIndices());

		// Re-reads the whole saved map and replaces only this entry, so the "location" filter
		// saved by the previous step is kept.
		Map<String, Filter> filters = SearchFilters.restoreFilters();

		filters.put("property_type", filter);
		SearchFilters.saveFilters(filters);

		// The onboarding activity is finished, so pressing Back from the dashboard does not return
		// to onboarding.
		startActivity(DashboardActivity.createIntent(requireActivity()));
		getOnboardingActivity().finish();
	}
}
