/*
 * Runs a rental-listings search screen with a toolbar menu, min and max price spinners, a location
 * label, a locate button and two child fragments (a map and a list) that read the current results
 * through getListings. All criteria live in the filters map under keys such as "location",
 * "price_min", "price_max", "sort" and "management_company". Spinners, the sort dialog, the filter
 * and location screens, map area searches and the device location each change that map and then
 * call fetchListings. fetchListings saves the filters, cancels any search still running and
 * subscribes for the view's lifetime; showResults stores the results, refreshes both children and
 * may slide in a message banner. The locate button leads through a permission request, a settings
 * screen and one location update, which becomes a search area.
 */
package app.search;

import app.helpers.MapUtils;
import app.helpers.RxSchedulers;
import app.helpers.AppUtils;
import app.helpers.TextStyles;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.base.LocationSettingsRequestActivity;
import com.melrerex.rentals.ui.dashboard.listings.ListingsFragment;
import com.melrerex.rentals.ui.dashboard.search.filters.FiltersActivity;
import com.melrerex.rentals.ui.dashboard.search.filters.LocationSearchActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.StringUtils;

import databinding.FragmentSearchBinding;

import cytevan.ActionModeCallback;
import cytevan.BoundsListener;
import cytevan.CyteVanFragment;
import cytevan.MapHost;

import base.BaseFragment;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SearchFragment extends BaseFragment implements MapHost, ActionModeCallback {

	/**
	 * The four request codes must stay distinct, because onActivityResult and
	 * onRequestPermissionsResult pick a branch by comparing against them.
	 */
	private static final int REQUEST_FILTERS = 1001;
	private static final int REQUEST_LOCATION_SEARCH = 1002;
	private static final int PERMISSION_REQUEST_LOCATION = 1003;
	private static final int REQUEST_LOCATION_SETTINGS = 1004;

	/**
	 * One high-accuracy update is enough, since the position is used once to build a search area.
	 * The same request object goes to the settings screen and to observeLocation.
	 */
	private LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1);
	private FragmentSearchBinding binding;

	/**
	 * Each read casts a value to Filter, so every key used below must be present and hold a
	 * Filter. The whole map is replaced when the filter or location screen returns OK.
	 */
	private Map filters = SearchFilters.restoreFilters();
	/**
	 * 0 shows the list and any other value shows the map. The int default of 0 means the list is
	 * shown first.
	 */
	private int activeView;
	/**
	 * Stays null until a search succeeds; getListings returns null until then.
	 */
	private SearchResults searchResults;
	/**
	 * Holds the search in flight so that a newer fetch can dispose it before starting, which stops
	 * an older response from overwriting newer results.
	 */
	private Disposable searchDisposable;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// binding is valid only from here until onDestroyView nulls it.
		binding = FragmentSearchBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.toolbar.inflateMenu(R.menu.search);
		binding.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

		// Runs after inflateMenu because updateMenuItems looks up menu items. It reapplies the
		// stored view choice to a freshly created view.
		setActiveView(activeView);

		updateLocationLabel();

		// Spinner entries are the filter's rangeLabels, so a spinner position is an index into
		// that range, the same number as the filter's range value.
		Filter minFilter = (Filter) filters.get("price_min");
		ArrayAdapter minAdapter = new ArrayAdapter(requireActivity(), R.layout.range_spinner_item, android.R.id.text1);
		minAdapter.setDropDownViewResource(R.layout.range_spinner_dropdown_item);
		minAdapter.addAll(minFilter.rangeLabels());
		binding.priceMinSpinner.setAdapter(minAdapter);
		binding.priceMinSpinner.setOnItemSelectedListener(this::onMinPriceSelected);

		Filter maxFilter = (Filter) filters.get("price_max");
		ArrayAdapter maxAdapter = new ArrayAdapter(requireActivity(), R.layout.range_spinner_max_item, android.R.id.text1);
		maxAdapter.setDropDownViewResource(R.layout.range_spinner_dropdown_item);
		maxAdapter.addAll(maxFilter.rangeLabels());
		binding.priceMaxSpinner.setAdapter(maxAdapter);
		binding.priceMaxSpinner.setOnItemSelectedListener(this::onMaxPriceSelected);

		// Runs after both adapters are set, so the stored range values select existing entries.
		updatePriceSpinners();

		setupChildFragments();

		// Reuses kept results without a network call when they exist, so the UI refreshes with
		// refresh=false, once the children have their views again.
		if (searchResults == null) {
			fetchListings();
		} else {
			view.post(() -> updateResultsUi(false));
		}

		// The first-run tooltip shows until it has been shown once. Marking it shown afterwards
		// prevents a repeat.
		if (!FavoritesDataManager.getInstance().isSearchTabHintShown()) {
			showFirstRunTooltip();
			FavoritesDataManager.getInstance().setSearchTabHintShown(true);
		}

		binding.locateButton.setOnClickListener(this::onLocateClick);
		binding.locationText.setOnClickListener(this::onLocationSearchClick);
		binding.filtersButton.setOnClickListener(this::onFiltersClick);
	}

	/**
	 * Inflates the preference layout that matches the child's type into the given container;
	 * children of any other type get nothing.
	 */
	@Override
	public void registerFragment (Fragment fragment, ViewGroup container) {
		if (fragment instanceof CyteVanFragment) {
			LayoutInflater.from(fragment.requireContext()).inflate(R.layout.pref_listing_map, container);
		} else if (fragment instanceof ListingsFragment) {
			LayoutInflater.from(fragment.requireContext()).inflate(R.layout.pref_listing_list, container);
		}
	}

	@Override
	public void onDestroyView() {
		binding.progress.setVisibility(View.GONE);
		// After this, updateMenuItems and hideSearchBox skip their work, because both check
		// binding for null.
		binding = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);

		// The map is cast to Serializable here, so the map implementation in use must be
		// serializable.
		outState.putSerializable("STATE_FILTERS", (Serializable) filters);
		outState.putInt("STATE_ACTIVE_VIEW", activeView);
		outState.putParcelable("STATE_SEARCH_RESULTS", searchResults);
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// A cancelled result leaves the filters untouched. On OK the returned map replaces the
		// current one, so the label and spinners are refreshed from it before the search starts.
		if (requestCode == REQUEST_FILTERS) {
			if (resultCode == Activity.RESULT_OK) {
				filters = (Map) data.getSerializableExtra("FILTERS");
				updateLocationLabel();
				updatePriceSpinners();
				fetchListings();
			}
		} else if (requestCode == REQUEST_LOCATION_SEARCH) {
			if (resultCode == Activity.RESULT_OK) {
				filters = (Map) data.getSerializableExtra("FILTERS");
				// Every child that is a BoundsListener moves its camera to the new location bounds
				// before the new search is started.
				for (Fragment fragment : getChildFragmentManager().getFragments()) {
					if (fragment instanceof BoundsListener) {
						Filter locationFilter = (Filter) filters.get("location");
						((BoundsListener) fragment).moveCameraTo(locationFilter.getLatLngBounds());
					}
				}
				updateLocationLabel();
				fetchListings();
			}
		} else if (requestCode == REQUEST_LOCATION_SETTINGS) {
			// Only an OK result from the settings screen leads on to the location update.
			if (resultCode == Activity.RESULT_OK) {
				requestLocationUpdate();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_LOCATION) {
			// onLocateClick asks for both location permissions, so both must be granted. A shorter
			// result array goes to the toast branch.
			if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				requestLocationSettings();
			} else {
				Context context = requireActivity();
				Toast.makeText(context, R.string.permission_required_location, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Returns null before the first results arrive.
	 */
	@Override
	public List getListings() {
		return searchResults == null ? null : searchResults.listings();
	}

	/**
	 * The top inset is the filter bar's height even while the bar is hidden, unlike getSlideRect.
	 */
	@Override
	public Rect getMapPadding() {
		return new Rect(0, binding.filterBar.getHeight(), 0, 0);
	}

	@Override
	public Rect getSlideRect() {
		// Uses 0 when the bar is hidden during action mode. For example, a visible 56 px bar gives
		// Rect(0, 56, 0, 0).
		int top = binding.filterBar.getVisibility() == View.VISIBLE ? binding.filterBar.getHeight() : 0;
		return new Rect(0, top, 0, 0);
	}

	@Override
	public boolean isLocationAllowed() {
		// True when the location label matches the default-location string, which is the label
		// onLocationReceived gives to areas built from the device position.
		String value = ((Filter) filters.get("location")).getValue();
		return StringUtils.matches(value, getString(R.string.default_location));
	}

	@Override
	public void searchArea (LatLngBounds latLngBounds, String label) {
		// A new area also resets the management company filter, so a company restriction does not
		// carry over. The label and results are then refreshed.
		Filter locationFilter = (Filter) filters.get("location");
		locationFilter.setLatLngBounds(latLngBounds);
		locationFilter.setValue(label);

		Filter companyFilter = (Filter) filters.get("management_company");
		companyFilter.reset();

		updateLocationLabel();
		fetchListings();
	}

	@Override
	public void onCreateActionMode(ActionMode mode, Menu menu) {
		// Action mode hides the filter bar and filters button; onDestroyActionMode shows them
		// again.
		setMapPanelVisible(false);
	}

	@Override
	public void onPrepareActionMode(ActionMode mode, Menu menu) {
		// ignored
	}

	/**
	 * Returns false, so this host handles no action items.
	 */
	@Override
	public boolean onActionItemClicked (ActionMode mode, MenuItem item, List selection) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		setMapPanelVisible(true);
	}

	private void setMapPanelVisible (boolean visible) {
		binding.filterBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			binding.filtersButton.show();
		} else {
			binding.filtersButton.hide();
		}

		// The list is told to recompute its padding after the bar's visibility changes.
		ListingsFragment listingsFragment = (ListingsFragment) getChildFragmentManager().findFragmentById(R.id.fragListings);
		if (listingsFragment != null) {
			listingsFragment.updateContentPadding();
		}
	}

	private void updateMenuItems() {
		if (binding != null) {
			Menu menu = binding.toolbar.getMenu();
			// Only the item that switches to the other view is shown. In list mode that is the map
			// item, and in map mode the list item.
			menu.findItem(R.id.action_list).setVisible(!isListVisible());
			menu.findItem(R.id.action_map).setVisible(isListVisible());
		}
	}

	private void setupChildFragments() {
		// Children kept by the child manager get their views back with this view: add them once.
		ListingsFragment keptList = (ListingsFragment) getChildFragmentManager().findFragmentById(R.id.fragListings);
		if (keptList != null) {
			keptList.setActionListener(this);
			return;
		}
		// The map and list are added in separate transactions. The listener is set directly on the
		// new list instance, so it does not depend on the commits having run.
		getChildFragmentManager()
			.beginTransaction()
			.add(R.id.fragMap, new CyteVanFragment())
			.commit();

		ListingsFragment listingsFragment = new ListingsFragment();
		getChildFragmentManager()
			.beginTransaction()
			.add(R.id.fragListings, listingsFragment)
			.commit();

		listingsFragment.setActionListener(this);
	}

	private void updateResultsUi (boolean refresh) {
		// Undoes what fetchListings set: the progress view is hidden and the right padding goes
		// from 88 dp back to 40 dp. This happens even when there are no results.
		binding.progress.setVisibility(View.GONE);
		binding.locationText.setPadding(AppUtils.dpToPx(40), 0, AppUtils.dpToPx(40), 0);

		if (searchResults == null) {
			return;
		}

		CyteVanFragment mapFragment = (CyteVanFragment) getChildFragmentManager().findFragmentById(R.id.fragMap);
		if (mapFragment != null) {
			mapFragment.refreshListings(refresh);

			View mapView = mapFragment.getView();
			// The camera moves to the searched bounds only when the map is laid out and the search
			// came back empty, so an empty result still shows the searched area.
			if (mapView != null && mapView.getHeight() > 0) {
				Filter locationFilter = (Filter) filters.get("location");
				if (searchResults.listings().isEmpty() && locationFilter != null) {
					mapFragment.moveCameraTo(locationFilter.getLatLngBounds());
				}
			}
		}

		ListingsFragment listingsFragment = (ListingsFragment) getChildFragmentManager().findFragmentById(R.id.fragListings);
		if (listingsFragment != null) {
			listingsFragment.refreshAdapter(refresh);
		}
	}

	private void openFilters() {
		// The current filters go to the screen; its result returns under REQUEST_FILTERS.
		startActivityForResult(FiltersActivity.createIntent(requireContext(), filters), REQUEST_FILTERS);
	}

	private void openLocationSearch() {
		startActivityForResult(LocationSearchActivity.createIntent(requireContext(), filters), REQUEST_LOCATION_SEARCH);
	}

	private void updateLocationLabel() {
		Filter locationFilter = (Filter) filters.get("location");
		binding.locationText.setText(locationFilter.getValue());

		// The locate icon shows the off state while the label is the default-location string, and
		// the on state for any other label.
		if (StringUtils.matches(locationFilter.getValue(), getString(R.string.default_location))) {
			binding.locateButton.setImageResource(R.drawable.ic_location_off);
		} else {
			binding.locateButton.setImageResource(R.drawable.ic_location_on);
		}
	}

	private void updatePriceSpinners() {
		Filter minFilter = (Filter) filters.get("price_min");
		// Each filter's range value is the spinner position, matching the adapter order built in
		// onViewCreated.
		binding.priceMinSpinner.setSelectionSilently(minFilter.getRangeValue());

		Filter maxFilter = (Filter) filters.get("price_max");
		binding.priceMaxSpinner.setSelectionSilently(maxFilter.getRangeValue());
	}

	private void setActiveView (int activeView) {
		this.activeView = activeView;

		if (activeView == 0) {
			binding.listContainer.setVisibility(View.VISIBLE);
			binding.mapContainer.setVisibility(View.GONE);
		} else {
			binding.listContainer.setVisibility(View.GONE);
			binding.mapContainer.setVisibility(View.VISIBLE);
		}

		updateMenuItems();
	}

	private boolean isListVisible() {
		return binding.listContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Toolbar height plus filter bar height. revealSearchBar slides the banner to this offset so
	 * it sits below both.
	 */
	private int getOverlayHeight() {
		int controlsHeight = binding != null ? binding.toolbar.getHeight() : 0;
		return controlsHeight + binding.filterBar.getHeight();
	}

	private void showFirstRunTooltip() {
		new MaterialTapTargetPrompt.Builder(requireActivity())
			.setTarget(binding.locateButton)
			.setBackgroundColour(ContextCompat.getColor(requireActivity(), R.color.theme))
			.setPrimaryText(R.string.location_search_tooltip)
			.setPrimaryTextTypeface(TextStyles.getRegularTypeface())
			.setPrimaryTextSize((float) AppUtils.dpToPx(20))
			.setSecondaryText(R.string.tooltip_continue)
			.setSecondaryTextSize((float) AppUtils.dpToPx(18))
			.setClipToView(getView())
			.setPromptStateChangeListener(this::onTooltipAction)
			.show();
	}

	private void showHintTooltip() {
		new MaterialTapTargetPrompt.Builder(requireActivity())
			.setTarget(binding.filtersButton)
			.setBackgroundColour(ContextCompat.getColor(requireActivity(), R.color.theme))
			.setPrimaryText(R.string.no_listings_found_tooltip)
			.setPrimaryTextTypeface(TextStyles.getRegularTypeface())
			.setPrimaryTextSize((float) AppUtils.dpToPx(20))
			.setSecondaryText(R.string.btn_dismiss)
			.setSecondaryTextSize((float) AppUtils.dpToPx(18))
			.setClipToView(getView())
			.show();
	}

	/**
	 * The current choice is captured when the dialog opens, and onSortOptionSelected compares the
	 * tapped index with it.
	 */
	private void showSortDialog() {
		final Filter sortFilter = (Filter) filters.get("sort");

		int selectedOption = sortFilter.getRangeValue();
		CharSequence[] sortOptions = new CharSequence[sortFilter.rangeLabels().size()];
		for (int i = 0; i < sortFilter.rangeLabels().size(); i++) {
			sortOptions[i] = (String) sortFilter.rangeLabels().get(i);
		}

		new AlertDialog.Builder(requireActivity())
			.setTitle(R.string.sort_by)
			.setNegativeButton(R.string.btn_cancel, null)
			.setSingleChoiceItems(sortOptions, selectedOption, (dialog, which) -> onSortOptionSelected(selectedOption, sortFilter, dialog, which))
			.show();
	}

	/**
	 * Filters are saved before the search, so every criteria change is stored even if the search
	 * fails. Any earlier search is disposed first. The location text gets 88 dp of right padding
	 * while progress shows. AutoDispose ends the subscription with the view lifecycle.
	 */
	private void fetchListings() {
		SearchFilters.saveFilters(filters);

		if (searchDisposable != null && !searchDisposable.isDisposed()) {
			searchDisposable.dispose();
		}

		binding.locationText.setPadding(AppUtils.dpToPx(40), 0, AppUtils.dpToPx(88), 0);
		binding.progress.setVisibility(View.VISIBLE);
		searchDisposable = ((SingleSubscribeProxy<SearchResults>) SearchFilters.searchListings(filters)
			.compose(RxSchedulers.getObservableTransformer())
			.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
			.subscribe(this::showResults, this::showError);

		// Any banner left from an earlier search is animated away at once, with no start delay.
		animateSearchBar(false);
	}

	private void onSearchBarHidden() {
		animateSearchBar(true);
	}

	private void animateSearchBar(boolean show) {
		// Both calls animate the banner up by its own height and to zero alpha over 400 ms, then
		// hideSearchBox sets it to GONE.
		ViewPropertyAnimatorCompat animator = ViewCompat.animate(binding.messageBanner).translationY(-binding.messageBanner.getHeight()).alpha(0.0F).setDuration(400);
		// The argument picks only the start delay: 4000 ms when true and 0 otherwise.
		animator.setStartDelay(show ? 4000L : 0L).withStartAction(null).withEndAction(this::hideSearchBox).start();
	}

	private void showSearchBar() {
		// Start action of the reveal: the banner is placed one height above its spot before it
		// becomes visible, so it slides down into place.
		binding.messageBanner.setTranslationY(-binding.messageBanner.getHeight());
		binding.messageBanner.setVisibility(View.VISIBLE);
	}

	private void revealSearchBar() {
		// Slides in over 400 ms, then onSearchBarHidden schedules the delayed hide. The banner
		// therefore stays about 4000 ms and leaves over another 400 ms, roughly 4.8 s in all.
		ViewCompat.animate(binding.messageBanner).translationY(getOverlayHeight()).alpha(1.0F).setDuration(400).setStartDelay(0L).withStartAction(this::showSearchBar).withEndAction(this::onSearchBarHidden).start();
	}

	private void hideSearchBox() {
		// The end action of a hide can run after the view is gone, hence the check.
		if (binding != null) {
			binding.messageBanner.setVisibility(View.GONE);
		}
	}

	private void updateListingsHeader() {
		// The company message wins. Otherwise the cap message shows when more listings exist than
		// were returned, for example a total of 500 with 200 listed. If neither applies, the text
		// is cleared and nothing is revealed.
		String managementCompany = ((Filter) filters.get("management_company")).getValue();
		if (StringUtils.hasText(managementCompany)) {
			binding.messageBanner.setText(getString(R.string.show_all_listings, managementCompany));
		} else if (searchResults.total() > searchResults.listings().size()) {
			binding.messageBanner.setText(R.string.listing_cap_reached);
		} else {
			binding.messageBanner.setText(null);
		}

		if (StringUtils.hasText(binding.messageBanner.getText())) {
			revealSearchBar();
		}
	}

	private void showResults (SearchResults results) {
		// Results that arrive without a view, or with the view lifecycle below CREATED, are
		// dropped and not stored.
		if (!(getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED))) {
			this.searchResults = results;
			updateResultsUi(true);
			updateListingsHeader();
		}
	}

	private void showError (Throwable throwable) {
		if (!(getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED))) {
			// The no-connection text is passed along with the throwable when the error message is
			// built.
			String errorMessage = AppUtils.getErrorMessage(throwable, getString(R.string.error_no_connection));
			Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Listener of the first-run prompt only. The hint prompt it opens has no listener, so the
	 * chain stops there.
	 */
	private void onTooltipAction (MaterialTapTargetPrompt tooltip, int id) {
		if (id == 6) {
			showHintTooltip();
		}
	}

	private void onLocationSearchClick (View v) {
		openLocationSearch();
	}

	private void onFiltersClick (View v) {
		openFilters();
	}

	private void onMinPriceSelected (int pos, boolean user) {
		AppUtils.applyMaxRangeSilently(binding.priceMinSpinner, binding.priceMaxSpinner, (Filter) filters.get("price_min"), pos);
		// The silent reset of the other spinner reaches its filter only after this search: take it now.
		((Filter) filters.get("price_max")).setRangeValue(binding.priceMaxSpinner.getSelectedItemPosition());

		// Only a user selection starts a search. Other selections still copy the max spinner's
		// position into its filter.
		if (user) {
			fetchListings();
		}
	}

	private void onMaxPriceSelected (int pos, boolean user) {
		// Mirrors onMinPriceSelected with the roles swapped: the min spinner's position is copied
		// into the price_min filter before any search.
		AppUtils.applyMinRangeSilently(binding.priceMinSpinner, binding.priceMaxSpinner, (Filter) filters.get("price_max"), pos);
		((Filter) filters.get("price_min")).setRangeValue(binding.priceMinSpinner.getSelectedItemPosition());

		if (user) {
			fetchListings();
		}
	}

	private boolean onMenuItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_map:
				// 1 selects the map and 0 selects the list, following the convention in
				// setActiveView.
				setActiveView(1);
				return true;
			case R.id.action_list:
				setActiveView(0);
				return true;
			case R.id.action_sort:
				showSortDialog();
				return true;
		}
		// Unknown items return false, so they stay unhandled here.
		return false;
	}

	private void onLocateClick (View v) {
		// Runtime permission requests exist from API 23 on; older versions go straight to the
		// settings check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
		} else {
			requestLocationSettings();
		}
	}

	private void onLocationError (Throwable e) {
		// Also reached when no location arrives within the one-minute timeout, because the timeout
		// ends the stream with an error.
		AppUtils.reportError(e);
		Context context = requireContext();
		Toast.makeText(context, R.string.error_current_location, Toast.LENGTH_SHORT).show();
	}

	private void onLocationReceived (Location location) {
		// Switches to the list, then searches a box that MapUtils builds around the position. The
		// area is labelled with the default-location string, which updateLocationLabel and
		// isLocationAllowed check for.
		setActiveView(0);
		searchArea(MapUtils.boundsAround(new LatLng(location.getLatitude(), location.getLongitude()), 1000), getString(R.string.default_location));
	}

	private void onSortOptionSelected (int selectedOption, Filter sortFilter, DialogInterface dialog, int which) {
		// Picking the current option only dismisses the dialog, with no new search.
		if (selectedOption != which) {
			sortFilter.setRangeValue(which);
			fetchListings();
		}
		dialog.dismiss();
	}

	/**
	 * Takes the first location within one minute as a single result on the RxSchedulers threads,
	 * tied to the view lifecycle, and hands it to onLocationReceived or onLocationError.
	 */
	private void requestLocationUpdate() {
		((SingleSubscribeProxy<Location>) FavoritesDataManager.getInstance().observeLocation(locationRequest)
			.timeout(1, TimeUnit.MINUTES)
			.firstOrError()
			.compose(RxSchedulers.getObservableTransformer())
			.compose(n4())
			.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
			.subscribe(this::onLocationReceived, this::onLocationError);
	}

	private void requestLocationSettings() {
		// Passes the same locationRequest to the settings screen; its outcome returns under
		// REQUEST_LOCATION_SETTINGS.
		startActivityForResult(LocationSettingsRequestActivity.createIntent(requireContext(), locationRequest), REQUEST_LOCATION_SETTINGS);
	}
}
