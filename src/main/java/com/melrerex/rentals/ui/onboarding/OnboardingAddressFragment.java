/*
 * Runs the address step of onboarding. As the user types, suggestions are fetched after a short
 * debounce once the text reaches three characters, and are shown in a PlaceSuggestionAdapter.
 * Picking a suggestion, or pressing Continue after picking one, turns the place into map bounds on
 * the saved "location" filter and opens the property-type step. The "use current location" path
 * instead asks for both location permissions, then opens a location-settings check, then takes one
 * location fix. That fix becomes a fixed-size box around the user's position.
 */
package com.melrerex.rentals.ui.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import base.BaseFragment;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.MapUtils;
import app.helpers.RxSchedulers;
import app.search.SearchFilters;
import app.ui.binding.AutoCompleteBinding;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.melrerex.rentals.ui.base.LocationSettingsRequestActivity;

import com.google.maps.android.SphericalUtil;
import com.jakewharton.rxbinding4.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding4.widget.RxAutoCompleteTextView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OnboardingAddressFragment extends BaseFragment implements OnboardingStep {
	/**
	 * One single-update request is used both for the settings check and for the fetch that follows
	 * it, so both use the same settings.
	 */
	private static final LocationRequest locationRequest = LocationRequest.create()
			.setPriority(100)
			.setNumUpdates(1);

	private AutoCompleteBinding binding;
	private Filter filter;
	private PlaceSuggestionAdapter adapter;
	private MapboxPlace selectedPlace;
	/**
	 * Holds the search in flight so that newer text can cancel it.
	 */
	private Disposable searchDisposable;

	private OnboardingActivity getOnboardingActivity() {
		return (OnboardingActivity)requireActivity();
	}

	/**
	 * The one-minute timeout turns a stalled request into an error, so the user gets a toast
	 * rather than waiting forever.
	 */
	private static Single<List> searchPlaces(String query) {
		return FavoritesDataManager.getInstance()
				.searchPlaces(query)
				.timeout(1L, TimeUnit.MINUTES)
				.observeOn(Schedulers.io());
	}

	private void updateSuggestions(CharSequence queryText, List places) {
		adapter.setQuery(queryText.toString());
		adapter.setPlaces(places);
	}

	private void showPlacesError(Throwable t) {
		Timber.e(t);
		Toast.makeText(requireActivity(), R.string.place_search_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the same three-character threshold as onSearchTextChanged. Continue can therefore be
	 * enabled before any suggestion is picked; advance handles that case.
	 */
	private static Boolean hasMinimumLength(CharSequence text) {
		return StringUtils.length(text) >= 3;
	}

	private void updateContinueButton(Boolean enabled) {
		getOnboardingActivity().setContinueEnabled(enabled);
	}

	private void onSearchTextChanged(CharSequence text) {
		if (StringUtils.length(text) >= 3) {
			searchAddress(text);
		} else {
			searchAddress(null);
		}
	}

	/**
	 * Picking a suggestion advances at once, with no need to press Continue.
	 */
	private void onPlaceSelected(AdapterViewItemClickEvent event) {
		selectedPlace = (MapboxPlace)event.getView().getItemAtPosition(event.getPosition());
		binding.searchInput.setText(selectedPlace.getAddress());
		AppUtils.hideKeyboard(requireActivity(), binding.searchInput);

		advance();
	}

	private void onUseLocationClicked(View view) {
		// Before Android M, permissions are granted at install time, so the flow goes straight to
		// the settings check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
			   1001);
		} else {
			openLocationSettings();
		}
	}

	/**
	 * A location fix always gets a fixed 1000-metre box, and the filter shows a localized label
	 * instead of an address.
	 */
	private void onLocationReceived(Location location) {
		filter.setLatLngBounds(MapUtils.boundsAround(new LatLng(location.getLatitude(), location.getLongitude()),
													 1000.0));
		filter.setValue(getString(R.string.onboarding_current_location));
		proceedToPropertyType();
	}

	private void onLocationError(Throwable t) {
		AppUtils.reportError(t);
		Toast.makeText(requireActivity(), R.string.onboarding_location_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Re-reads the whole saved filter map and replaces only the "location" entry, so the other
	 * saved filters are kept.
	 */
	private void proceedToPropertyType() {
		Map<String, Filter> filters = SearchFilters.restoreFilters();

		filters.put("location", filter);
		SearchFilters.saveFilters(filters);

		getOnboardingActivity().showFragment(new OnboardingPropertyTypeFragment());
	}

	/**
	 * Takes only the first fix, within one minute. The subscription is tied to the view lifecycle,
	 * so no result arrives after the view is gone.
	 */
	private void requestLocation() {
		((Observable<Location>) FavoritesDataManager.getInstance()
				.observeLocation(locationRequest))
				.timeout(1L, TimeUnit.MINUTES)
				.firstOrError()
				.compose(RxSchedulers.getObservableTransformer())
				.compose(singleTransformer())
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
				.subscribe(this::onLocationReceived, this::onLocationError);
	}

	private void openLocationSettings() {
		startActivityForResult(LocationSettingsRequestActivity.createIntent(requireActivity(), locationRequest),
							   1002);
	}

	/**
	 * Disposes the previous search first, so a slower response for older text cannot overwrite the
	 * suggestions for newer text. A null argument just clears the list.
	 */
	private void searchAddress(CharSequence text) {
		if (searchDisposable != null) {
			searchDisposable.dispose();
		}
		if (text == null) {
			adapter.setQuery("");
			adapter.setPlaces(Collections.emptyList());
		} else {
			searchDisposable = Single.just(text.toString())
					.flatMap((query) -> searchPlaces((String)query))
					.compose(RxSchedulers.getObservableTransformer())
					.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
					.subscribe(places -> updateSuggestions(text, (List)places), (Throwable e) -> showPlacesError(e));
		}
	}

	@Override
	public void advance() {
		// Continue can be enabled by text length alone, so a missing selection is reported here
		// and the step does not advance.
		if (selectedPlace == null) {
			Toast.makeText(requireActivity(), R.string.onboarding_place_missing, Toast.LENGTH_SHORT).show();
		} else {
			LatLngBounds bounds = selectedPlace.getViewport();

			// Without a usable viewport, build bounds around the place sized by its type.
			if (bounds == null || bounds.northeast.equals(bounds.southwest) || SphericalUtil
					.computeLength(Arrays.asList(bounds.southwest, bounds.northeast)) < 3000) {
				LatLng latLng = selectedPlace.getLatLng();
				double radius = 10000;

				// The first matching type decides the radius: ["poi"] gives 1000 m and
				// ["postcode"] gives 1500 m. ["postcode","address"] also gives 1500 m because the
				// loop breaks at postcode, and no match keeps the 10000 m default.
				for (String type : selectedPlace.getTypes()) {
					if (StringUtils.equalsAny(type, "address", "poi")) {
						radius = 1000;
						break;
					} else if (StringUtils.equalsAny(type, "postcode")) {
						radius = 1500;
						break;
					}
				}

				bounds = MapUtils.boundsAround(latLng, radius);
			}

			filter.setLatLngBounds(bounds);
			filter.setValue(selectedPlace.getAddress());
			proceedToPropertyType();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user refusing the settings change, does
		// nothing.
		if (requestCode == 1002) {
			if (resultCode == Activity.RESULT_OK) {
				// Location settings are satisfied; fetch the current location.
				requestLocation();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded once per fragment instance; advance and onLocationReceived change this object and
		// then save it.
		filter = (Filter)SearchFilters.restoreFilters().get("location");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = AutoCompleteBinding.inflate(inflater, container, false);
		return binding.getRootView();
	}

	@Override
	public void onDestroyView() {
		binding = null;
		super.onDestroyView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1001) {
			// Both coarse and fine location must be granted. An empty results array, which Android
			// returns when the request is interrupted, counts as a denial.
			if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
					grantResults[1] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(requireActivity(), R.string.onboarding_location_permission_denied, Toast.LENGTH_SHORT).show();
			} else {
				openLocationSettings();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AnalyticsHelper.logScreen(requireActivity(), "onboarding-address");

		// Two subscriptions watch the same text. This one reacts on every keystroke to keep
		// Continue current; the next is debounced by 200 ms so typing does not send a search per
		// character.
		RxTextView.textChanges(binding.searchInput).map(OnboardingAddressFragment::hasMinimumLength).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(this::updateContinueButton);

		// debounce emits on RxJava's computation scheduler by default, so results are moved back
		// to the main thread before they touch the views.
		RxTextView.textChanges(binding.searchInput)
				.debounce(200, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
				.subscribe(this::onSearchTextChanged);

		// The adapter must exist before the first debounced search, because searchAddress writes
		// into it.
		adapter = new PlaceSuggestionAdapter(requireActivity());
		binding.searchInput.setAdapter(adapter);

		RxAutoCompleteTextView.itemClickEvents(binding.searchInput).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(this::onPlaceSelected);

		// The empty-state text is the entry point for using the current location.
		binding.emptyText.setOnClickListener(this::onUseLocationClicked);
	}
}
