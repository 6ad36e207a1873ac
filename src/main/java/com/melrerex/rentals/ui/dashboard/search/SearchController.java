/*
 * Drives the listing search screen. A map of named filters produces search results, which are
 * shown in a map child controller or a list child controller, one visible at a time. The filters
 * screen, the location search screen and the device location flow (permission, then settings, then
 * a single fix) each return through activity or permission results. Each of these ends in
 * loadSearchResults. That method cancels any running search and shows the loader, and on success
 * stores searchResults, which the children read back through getListings. The filters, the active
 * view and the results are kept in saved state. onViewCreated searches only when no results are
 * held.
 */
package com.melrerex.rentals.ui.dashboard.search;

import android.Manifest;
import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.j.b_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melrerex.rentals.R;
import com.melrerex.rentals.core.AppContainer;
import com.melrerex.rentals.util.BoundsUtils;
import com.melrerex.rentals.util.HighlightSpan;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.base.LocationSettingsRequestActivity;
import com.melrerex.rentals.ui.base.view.ContextualLoaderView;
import com.melrerex.rentals.ui.base.view.GoodSpinner;
import com.melrerex.rentals.ui.dashboard.SearchListener;
import com.melrerex.rentals.ui.dashboard.listings.ListController;
import com.melrerex.rentals.ui.dashboard.listings.ListingsListener;
import com.melrerex.rentals.ui.dashboard.listings.ListingsMapPresenter;
import com.melrerex.rentals.ui.dashboard.listings.MapController;
import com.melrerex.rentals.ui.dashboard.search.filters.FiltersActivity;
import com.melrerex.rentals.ui.dashboard.search.filters.LocationSearchActivity;
import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SearchController
        extends BaseController
        implements SearchListener, ListingsMapPresenter, ListingsListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.loader)
    ContextualLoaderView loader;
    @BindView(R.id.my_location_button)
    ImageView myLocationButton;
    @BindView(R.id.price_spinners)
    LinearLayout priceSpinners;
    @BindView(R.id.price_min_spinner)
    GoodSpinner priceMinSpinner;
    @BindView(R.id.price_max_spinner)
    GoodSpinner priceMaxSpinner;
    @BindView(R.id.map_layout)
    FrameLayout mapLayout;
    @BindView(R.id.list_layout)
    FrameLayout listLayout;
    @BindView(R.id.filters_fab)
    FloatingActionButton filtersFAB;
    @BindView(R.id.toast_message_text)
    TextView toastMessageText;

    /**
     * Holds entries under the keys "location", "price_min", "price_max", "management_company" and
     * "sort", and most reads use them without a null check. Activity results and restored state
     * replace the whole map. The spinners, the sort dialog and location selection change
     * individual Filter objects in place.
     */
    private Map<String, Filter> filters = SearchFilters.defaults();
    /**
     * Asks for a single high-accuracy fix. The same request object is passed to the settings check
     * and to the location fetch.
     */
    private LocationRequest locationRequest =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1);
    // 0 = map, 1 = list
    private int activeView;
    /**
     * Stays null until the first successful search, unless it is restored from saved state.
     */
    private SearchResults searchResults;
    /**
     * The running search subscription, disposed before a new one starts so that a slower earlier
     * response cannot overwrite newer results.
     */
    private Disposable searchDisposable;

    @Override protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.search_controller, container, false);
    }

    @Override protected void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.inflateMenu(R.menu.search_controller);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemSelected(item));

        // Runs after inflateMenu because setActiveView calls updateMenuItems, which looks up the
        // menu items by id.
        setActiveView(activeView);
        updateAddressText();

        // Price range spinners
        Filter priceMinFilter = filters.get("price_min");
        // Each spinner position lines up with an index in the filter's range labels, and
        // updatePriceSpinners selects by that same range value.
        ArrayAdapter<String> priceMinAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.search_layout_spinner_item_from, android.R.id.text1);
        priceMinAdapter.setDropDownViewResource(R.layout.search_layout_spinner_dropdown_item);
        priceMinAdapter.addAll(priceMinFilter.rangeLabels());
        priceMinSpinner.setAdapter(priceMinAdapter);
        // fromUser tells the handler whether the selection came from the user, and only those
        // selections start a search.
        priceMinSpinner.setOnItemSelectedListener((position, fromUser) -> onPriceMinSelected(position, fromUser));

        Filter priceMaxFilter = filters.get("price_max");
        ArrayAdapter<String> priceMaxAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.search_layout_spinner_item_to, android.R.id.text1);
        priceMaxAdapter.setDropDownViewResource(R.layout.search_layout_spinner_dropdown_item);
        priceMaxAdapter.addAll(priceMaxFilter.rangeLabels());
        priceMaxSpinner.setAdapter(priceMaxAdapter);
        priceMaxSpinner.setOnItemSelectedListener((position, fromUser) -> onPriceMaxSelected(position, fromUser));
        // Called after both adapters are filled so that the stored range indexes have items to
        // select.
        updatePriceSpinners();

        // Set up child controllers
        setupChildControllers();

        // Load new search results if we didn't restore any
        if (searchResults == null) {
            loadSearchResults();
        } else {
            refreshActiveViews(false);
        }

        // Show the my location hint only once
        if (!AppContainer.getInstance().isLocationPromptShown()) {
            showMyLocationHint();

            AppContainer.getInstance().setLocationPromptShown(true);
        }
    }

    @Override protected void onDestroyView(View view) {
        loader.setVisibility(View.GONE);
        super.onDestroyView(view);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast and the key names must match what onRestoreInstanceState reads back. The map's
        // runtime type has to be Serializable or this cast throws.
        outState.putSerializable("STATE_FILTERS", (Serializable) filters);
        outState.putInt("STATE_ACTIVE_VIEW", activeView);
        outState.putParcelable("STATE_SEARCH_RESULTS", searchResults);
    }

    @Override protected void onRestoreInstanceState(Bundle savedViewState) {
        super.onRestoreInstanceState(savedViewState);

        filters = (Map<String, Filter>) savedViewState.getSerializable("STATE_FILTERS");
        // Falls back to the map view (0) when no value was saved.
        activeView = savedViewState.getInt("STATE_ACTIVE_VIEW", 0);
        searchResults = savedViewState.getParcelable("STATE_SEARCH_RESULTS");
    }

    /**
     * When a map or list child's change starts, inflates the matching empty layout into that
     * child's container; any other controller adds nothing.
     */
    @Override public void onChangeStarted(Controller changeController, ViewGroup container) {
        if (changeController instanceof MapController) {
            LayoutInflater.from(changeController.getApplicationContext()).inflate(R.layout.search_layout_empty_map, container);
        } else if (changeController instanceof ListController) {
            LayoutInflater.from(changeController.getApplicationContext()).inflate(R.layout.search_layout_empty_list, container);
        }
    }

    @Override public void finishActionMode() {
        // Does nothing if the list child has not been set up yet.
        ListController listController = (ListController) findChildController(listLayout);
        if (listController != null) {
            listController.finishActionMode();
        }
    }

    private void onHintPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        if (state == 6) {
            // Show the filters hint once the location hint is dismissed
            showFiltersHint();
        }
    }

    /**
     * Returns true only for the three handled ids, so any other item stays unhandled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_map:
                setActiveView(0);
                return true;
            case R.id.menu_list:
                setActiveView(1);
                return true;
            case R.id.menu_sort:
                showSortDialog();
                return true;

            default:
                return false;
        }
    }

    @OnClick
    public void onFiltersFabClick() {
        openFilters();
    }

    @OnClick
    void onAddressTextClick() {
        openLocationSearch();
    }

    @OnClick
    public void onMyLocationButtonClick() {
        // From API 23, requests both location permissions at runtime under code 1003, which
        // onRequestPermissionsResult handles. Older versions go straight to the settings check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1003);
        } else {
            requestLocationSettings();
        }
    }

    private void onPriceMinSelected(int selectedPosition, boolean userAction) {
        Filter priceMinFilter = filters.get("price_min");
        // The filter is updated for every selection, but a new search runs only when the user made
        // it.
        ViewUtils.applyMinPrice(priceMinSpinner, priceMaxSpinner, priceMinFilter, selectedPosition);

        if (userAction) {
            loadSearchResults();
        }
    }

    private void onPriceMaxSelected(int selectedPosition, boolean userAction) {
        Filter priceMaxFilter = filters.get("price_max");
        ViewUtils.applyMaxPrice(priceMinSpinner, priceMaxSpinner, priceMaxFilter, selectedPosition);

        if (userAction) {
            loadSearchResults();
        }
    }

    /**
     * Pushes map content down by the spinner row's height only while that row is visible. For
     * example, a visible 48 px row gives Rect(0, 48, 0, 0), and a hidden row gives an empty Rect.
     * The null check covers calls made while no views are bound.
     */
    @Override public Rect getMapPadding() {
        int offset = priceSpinners != null && priceSpinners.getVisibility() == View.VISIBLE ? priceSpinners.getHeight() : 0;
        return new Rect(0, offset, 0, 0);
    }

    @Override public Rect getListPadding() {
        int offset = priceSpinners != null && priceSpinners.getVisibility() == View.VISIBLE ? priceSpinners.getHeight() : 0;
        return new Rect(0, offset, 0, 0);
    }

    /**
     * Returns null until results exist, so callers must handle null.
     */
    @Override public List<Listing> getListings() {
        return searchResults == null ? null : searchResults.listings();
    }

    /**
     * Returning false leaves back handling to the router.
     */
    @Override public boolean handleBack() {
        return false;
    }

    /**
     * Derived from the location filter rather than from the platform's permission state. It is
     * true only when the filter's value equals the "address by location" string that
     * onLocationReceived stores.
     */
    @Override public boolean hasLocationPermission() {
        Filter locationFilter = filters.get("location");
        return StringUtils.equals(locationFilter.getValue(), getString(R.string.search_controller_address_by_location));
    }

    /**
     * The filter bar and the FAB are shown when action mode starts and hidden when it is prepared.
     */
    @Override public void onActionModeStarted(ActionMode mode) {
        setFiltersVisible(true);
    }

    @Override public void onActionModePrepared(ActionMode mode, Menu menu) {
        setFiltersVisible(false);
    }

    @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item, List<Listing> listings) {
        return false;
    }

    @Override public void onDestroyActionMode(ActionMode mode, Menu menu) {

    }

    @Override public void onSelectionCleared() {

    }

    /**
     * Changes the existing location filter in place and clears the management company filter. The
     * address label and the results then reflect the new area.
     */
    @Override public void onLocationSelected(LatLngBounds locationBounds, String address) {
        Filter locationFilter = filters.get("location");
        locationFilter.setLatLngBounds(locationBounds);
        locationFilter.setValue(address);

        // Clear company name
        Filter mgmtCompanyFilter = filters.get("management_company");
        mgmtCompanyFilter.reset();

        updateAddressText();
        loadSearchResults();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1003) {
            // Both grants are required, checked by the order of the request array. For example,
            // coarse granted with fine denied gives the toast.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                requestLocationSettings();
            } else {
                Toast.makeText(getActivity(), R.string.search_controller_error_location_permission_denied, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Results that are not RESULT_OK are ignored. On RESULT_OK, the intent is expected to carry
     * the "FILTERS" extra.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // The filters screen can change any filter, so the address, the spinners and the
                // results are all refreshed.
                filters = (Map<String, Filter>) data.getSerializableExtra("FILTERS");
                updateAddressText();
                updatePriceSpinners();
                loadSearchResults();
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                // The location search replaces the whole filter map as well. The camera moves to
                // the new bounds right away, and the spinners are not re-synced here.
                filters = (Map<String, Filter>) data.getSerializableExtra("FILTERS");

                MapController mapController = (MapController) findChildController(mapLayout);
                if (mapController != null) {
                    Filter locationFilter = filters.get("location");
                    mapController.moveCameraTo(locationFilter.getLatLngBounds());
                }

                updateAddressText();
                loadSearchResults();
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                // Location settings are satisfied, so the single location fix can be fetched.
                fetchCurrentLocation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadSearchResults() {
        // Normalizing comes first, so both the search and any later save use the adjusted filters.
        SearchFilters.normalize(filters);

        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }

        // Increase the end padding of the address text so that it never hides under the loader
        addressText.setPadding(ViewUtils.dpToPx(40), 0, ViewUtils.dpToPx(88), 0);

        // Show the results loading indicator
        loader.setVisibility(View.VISIBLE);

        searchDisposable = SearchFilters.search(filters)
                .compose(Schedulers.io())
                .doFinally(() -> hideLoader())
                .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(
                        results -> onSearchResults(results),
                        error -> onSearchError(error)
                );

        // Fades out any toast still showing, with no delay, while the new search runs.
        animateToast(false);
    }

    private void hideLoader() throws Exception {
        loader.setVisibility(View.GONE);
    }

    private void onSearchResults(SearchResults results) throws Exception {
        searchResults = results;
        // The refresh is animated here. The restore path in onViewCreated passes false instead.
        refreshActiveViews(true);
        updateToastMessage();
    }

    private void onSearchError(Throwable error) throws Exception {
        // Falls back to the generic network message when ViewUtils finds no message to use for the
        // error.
        String errorMessage = ViewUtils.getErrorMessage(error, getString(R.string.search_controller_error_network));
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    private void refreshActiveViews(boolean animate) {
        // Roll back the address text padding to remove the loader container
        addressText.setPadding(ViewUtils.dpToPx(40), 0, ViewUtils.dpToPx(40), 0);

        if (searchResults == null) return;

        MapController mapController = (MapController) findChildController(mapLayout);
        if (mapController != null) {
            mapController.updateClusters(animate);

            // Check if the map view has been resized yet
            View mapView = mapController.getView();
            // The camera moves only once the map view has a measured height.
            if (mapView != null && mapView.getHeight() > 0) {
                Filter locationFilter = filters.get("location");

                // If we have no listings we should automatically pan out to the map area
                if (searchResults.listings().isEmpty() && locationFilter != null) {
                    mapController.moveCameraTo(locationFilter.getLatLngBounds());
                }
            }
        }

        ListController listController = (ListController) findChildController(listLayout);
        if (listController != null) {
            listController.updateAdapter(animate);
        }
    }

    private void openFilters() {
        startActivityForResult(FiltersActivity.newIntent(getApplicationContext(), filters), 1001);
    }

    private void openLocationSearch() {
        startActivityForResult(LocationSearchActivity.newIntent(getApplicationContext(), filters), 1002);
    }

    /**
     * Takes the first location emitted within one minute. A timeout, or a stream that ends without
     * a location, reaches onLocationError. The subscription is disposed when the view is
     * destroyed.
     */
    private void fetchCurrentLocation() {
        AppContainer.getInstance()
                .getLocationUpdates(locationRequest)
                .timeout(1, TimeUnit.MINUTES)
                .firstOrError()
                .compose(Schedulers.io())
                .compose(bindToLifecycle())
                .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(
                        location -> onLocationReceived(location),
                        error -> onLocationError(error)
                );
    }

    private void onLocationReceived(Location location) throws Exception {
        // Set the active view to the map
        setActiveView(0);

        LatLngBounds currentLocation =
                BoundsUtils.boundsAround(new LatLng(location.getLatitude(), location.getLongitude()), 1000.0);
        // This fixed label is what hasLocationPermission and updateAddressText compare against.
        String address = getString(R.string.search_controller_address_by_location);

        // Reuses the manual location path, so the company filter is reset and a search starts.
        onLocationSelected(currentLocation, address);
    }

    private void onLocationError(Throwable error) throws Exception {
        ViewUtils.logError(error);
        Toast.makeText(getApplicationContext(), R.string.search_controller_error_location, Toast.LENGTH_SHORT).show();
    }

    private void setActiveView(int activeView) {
        this.activeView = activeView;

        // Any value other than 0 shows the list.
        if (activeView == 0) {
            mapLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            mapLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }

        updateMenuItems();
    }

    private void setFiltersVisible(boolean visible) {
        // The FAB's show and hide calls animate, while the spinner row switches visibility at
        // once. The list is then re-padded because getListPadding depends on that visibility.
        priceSpinners.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            filtersFAB.show();
        } else {
            filtersFAB.hide();
        }

        // Update list padding
        ListController listController = (ListController) findChildController(listLayout);
        if (listController != null) {
            listController.updatePadding();
        }
    }

    private void updatePriceSpinners() {
        Filter priceMinFilter = filters.get("price_min");
        // Selects each spinner by the stored range index, the same index used to fill the
        // adapters.
        priceMinSpinner.setSelectionSilently(priceMinFilter.getRangeValue());

        Filter priceMaxFilter = filters.get("price_max");
        priceMaxSpinner.setSelectionSilently(priceMaxFilter.getRangeValue());
    }

    private void updateAddressText() {
        Filter locationFilter = filters.get("location");
        String address = locationFilter.getValue();

        addressText.setText(locationFilter.getValue());

        // A filled icon marks that the current area came from the device location.
        if (StringUtils.equals(address, getString(R.string.search_controller_address_by_location))) {
            myLocationButton.setImageResource(R.drawable.ic_my_location_filled_blue);
        } else {
            myLocationButton.setImageResource(R.drawable.ic_my_location_blue);
        }
    }

    private void setupChildControllers() {
        // Map
        Router childRouter = getChildRouter(mapLayout).setPopsLastView(true);
        if (!childRouter.hasRootController()) {
            MapController mapController = new MapController();
            childRouter.setRoot(RouterTransaction.with(mapController)
                    .pushChangeHandler(new b_2())
                    .popChangeHandler(new b_2()));
        }

        // List
        childRouter = getChildRouter(listLayout).setPopsLastView(true);
        if (!childRouter.hasRootController()) {
            ListController listController = new ListController();
            // The listener is set only on a list controller created here.
            listController.setListener(this);
            childRouter.setRoot(RouterTransaction.with(listController)
                    .pushChangeHandler(new b_2())
                    .popChangeHandler(new b_2()));
        }
    }

    private void updateMenuItems() {
        // Only the item for the inactive view is shown. For example, with the map active, only
        // "list" is visible.
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            menu.findItem(R.id.menu_map).setVisible(!isMapActive());
            menu.findItem(R.id.menu_list).setVisible(isMapActive());
        }
    }

    private void requestLocationSettings() {
        startActivityForResult(LocationSettingsRequestActivity.newIntent(getApplicationContext(), locationRequest), 1004);
    }

    private void showFiltersHint() {
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(filtersFAB)
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.azure_96))
                .setPrimaryText(R.string.search_controller_filters_fab_hint_title)
                .setPrimaryTextTypeface(HighlightSpan.getTypeface())
                .setFocalRadius(ViewUtils.dpToPx(20))
                .setSecondaryText(R.string.search_controller_filters_fab_hint_description)
                .setSecondaryTextSize(ViewUtils.dpToPx(18))
                .setClipToView(getView());
        builder.show();
    }

    private void showMyLocationHint() {
        // Only this prompt has a state listener, so the filters hint can appear only after this
        // hint reaches state 6.
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(myLocationButton)
                .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.azure_96))
                .setPrimaryText(R.string.search_controller_my_location_button_hint_title)
                .setPrimaryTextTypeface(HighlightSpan.getTypeface())
                .setFocalRadius(ViewUtils.dpToPx(20))
                .setSecondaryText(R.string.search_controller_my_location_button_hint_description)
                .setSecondaryTextSize(ViewUtils.dpToPx(18))
                .setClipToView(getView())
                .setPromptStateChangeListener((prompt, state) -> onHintPromptStateChanged(prompt, state));
        builder.show();
    }

    private void showSortDialog() {
        Filter sortFilter = filters.get("sort");
        // The current range index becomes the checked item in the dialog.
        int activeOption = sortFilter.getRangeValue();

        // The labels are copied into an array because setSingleChoiceItems takes a CharSequence[].
        CharSequence[] options = new CharSequence[sortFilter.rangeLabels().size()];
        for (int i = 0; i < sortFilter.rangeLabels().size(); ++i) {
            options[i] = sortFilter.rangeLabels().get(i);
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.search_controller_sort_dialog_title)
                .setNegativeButton(R.string.search_controller_sort_dialog_dismiss, null)
                .setSingleChoiceItems(options, activeOption, (dialog, which) -> onSortOptionSelected(activeOption, sortFilter, dialog, which))
                .show();
    }

    private void onSortOptionSelected(int activeOption, Filter sortFilter, DialogInterface dialog, int which) {
        // activeOption is the value from when the dialog opened. Tapping the option that is
        // already checked only dismisses the dialog, with no new search.
        if (activeOption != which) {
            sortFilter.setRangeValue(which);
            loadSearchResults();
        }

        dialog.dismiss();
    }

    /**
     * Called only after results arrive, so searchResults is non-null. A company name takes
     * priority over the notice about more listings.
     */
    private void updateToastMessage() {
        Filter mgmtCompanyFilter = filters.get("management_company");
        String mgmtCompany = mgmtCompanyFilter.getValue();
        if (StringUtils.isNotEmpty(mgmtCompany)) {
            toastMessageText.setText(getString(R.string.search_controller_toast_message_management_company, mgmtCompany));
        } else {
            // For example, a total of 250 with 100 loaded shows the "more listings" text, while
            // 100 of 100 clears the text.
            if (searchResults.total() > searchResults.listings().size()) {
                toastMessageText.setText(R.string.search_controller_toast_message_more_listings);
            } else {
                toastMessageText.setText(null);
            }
        }

        // When the text is empty, nothing is animated in.
        if (StringUtils.isNotEmpty(toastMessageText.getText())) {
            fadeInToastMessage();
        }
    }

    private void fadeInToastMessage() {
        // The start action places the text one height above and makes it visible. It then slides
        // down to below the toolbar and the spinner row and fades in over 400 ms. The end action
        // schedules the fade-out.
        ViewCompat.animate(toastMessageText)
                .translationY(getToastOffset())
                .alpha(1)
                .setDuration(400)
                .setStartDelay(0)
                .withStartAction(() -> showToastMessage())
                .withEndAction(() -> animateToastIn())
                .start();
    }

    private void showToastMessage() {
        toastMessageText.setTranslationY(-toastMessageText.getHeight());
        toastMessageText.setVisibility(View.VISIBLE);
    }

    private void animateToastIn() {
        animateToast(true);
    }

    /**
     * true waits 4000 ms before sliding back up and fading out, as after a fade-in. false starts
     * at once, as when a new search begins.
     */
    private void animateToast(boolean animateOut) {
        if (toastMessageText != null) {
            ViewCompat.animate(toastMessageText)
                    .translationY(-toastMessageText.getHeight())
                    .alpha(0)
                    .setDuration(400)
                    .setStartDelay(animateOut ? 4000 : 0)
                    .withStartAction(null)
                    .withEndAction(() -> hideToastMessage())
                    .start();
        }
    }

    /**
     * The null check covers an end action that runs after the views were unbound.
     */
    private void hideToastMessage() {
        if (toastMessageText != null) {
            toastMessageText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the toolbar and spinner row heights. For example, 56 px plus 48 px gives 104 px.
     */
    private int getToastOffset() {
        int y = 0;

        if (toolbar != null) {
            y += toolbar.getHeight();
        }

        if (priceSpinners != null) {
            y += priceSpinners.getHeight();
        }

        return y;
    }

    /**
     * Reads the map layout's visibility rather than activeView.
     */
    private boolean isMapActive() {
        return mapLayout.getVisibility() == View.VISIBLE;
    }
}
