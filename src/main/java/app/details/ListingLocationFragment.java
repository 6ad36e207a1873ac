/*
 * Shows a listing's location on a MapView with three tabs that switch the map type and traffic
 * layer, an address bar that copies the address on long press, a button that recentres the camera,
 * and action buttons that hand off to ListingSections. The MapView receives the fragment's
 * lifecycle calls by hand, and the GoogleMap arrives later in onMapReady. Until it does, googleMap
 * is null and the tab and recentre handlers do nothing. onMapReady places the camera on the
 * listing, pads the map clear of the address bar and draws the listing through MapUtils.
 */
package app.details;

import base.BaseFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.Marker;

import android.content.ComponentCallbacks;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.MapUtils;
import app.helpers.TextStyles;
import app.ui.binding.MapTabsBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingDetails;

public class ListingLocationFragment extends BaseFragment implements OnMapReadyCallback, ComponentCallbacks {
    private MapTabsBinding binding;
    /**
     * Read from the arguments in onCreate and used by the address text, the action buttons and the
     * camera.
     */
    ListingDetails listing;
    /**
     * Null until onMapReady runs.
     */
    GoogleMap googleMap;

    public static ListingLocationFragment newInstance(ListingDetails listing) {
        ListingLocationFragment fragment = new ListingLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable("LISTING_DETAILS", listing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        listing = (ListingDetails) args.getParcelable("LISTING_DETAILS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MapTabsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();
        binding.toolbar.setNavigationOnClickListener(this::onNavigateBack);

        binding.tabs.addTab(binding.tabs.newTab().setText(TextStyles.styled(getString(R.string.details_tab_map))));
        binding.tabs.addTab(binding.tabs.newTab().setText(TextStyles.styled(getString(R.string.details_tab_traffic))));
        binding.tabs.addTab(binding.tabs.newTab().setText(TextStyles.styled(getString(R.string.details_tab_satellite))));
        // Cleared before adding, so only the listener below reacts to tab changes.
        binding.tabs.clearOnTabSelectedListeners();
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Switches the map type and traffic layer for the selected tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab picked before the map is ready is ignored.
                if (googleMap == null) {
                    return;
                }
                // Tabs 0 and 1 both use map type 1 and differ only in the traffic layer; tab 2
                // uses map type 2 with traffic off, in the same order as the tabs added above.
                switch (tab.getPosition()) {
                    case 0:
                        googleMap.setMapType(1);
                        googleMap.setTrafficEnabled(false);
                        break;
                    case 1:
                        googleMap.setMapType(1);
                        googleMap.setTrafficEnabled(true);
                        break;
                    case 2:
                        googleMap.setMapType(2);
                        googleMap.setTrafficEnabled(false);
                        break;
                }
            }
        });
        // MapView needs the lifecycle forwarded: it is created here with the saved state, then
        // resumed, paused, saved and destroyed in the matching callbacks.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);
        // Unregistered in onDestroyView, so the activity does not keep holding this fragment.
        getActivity().registerComponentCallbacks(this);
        binding.address.setText(listing.fullAddress());
        binding.fab.setOnClickListener(this::onRecenterClicked);
        binding.address.setOnLongClickListener(this::onLongClickAddress);
        binding.actions.directionsButton.setOnClickListener(this::onDirectionsClicked);
        binding.actions.driveTimeButton.setOnClickListener(this::onScheduleClicked);
        binding.actions.streetViewButton.setOnClickListener(this::onContactClicked);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterComponentCallbacks(this);
        // The MapView is destroyed while the binding still refers to it.
        binding.mapView.onDestroy();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the MapView.
        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.line_medium));
        AnalyticsHelper.logScreen(getActivity(), "details-location");
        // Forwards the resume to the MapView after the status bar colour is set and the screen is
        // logged.
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving can happen after onDestroyView, for example while the fragment sits on the back
        // stack; the binding is then null and no map state is written.
        if (binding != null) {
            binding.mapView.onSaveInstanceState(outState);
        }
    }

    private boolean onLongClickAddress(View view) {
        // Copies the full address under the copy_label_address label.
        AppUtils.copyToClipboard(getString(R.string.copy_label_address), listing.fullAddress());
        Toast.makeText(getActivity(), R.string.copy_address_toast, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long click.
        return true;
    }

    private void onDirectionsClicked(View view) {
        // Directions, drive time and street view are all opened by ListingSections with the
        // activity and the listing.
        ListingSections.openMapDirections(getActivity(), listing);
    }

    private void onScheduleClicked(View view) {
        ListingSections.openDriveTime(getActivity(), listing);
    }

    private void onContactClicked(View view) {
        ListingSections.openStreetView(getActivity(), listing);
    }

    private void onNavigateBack(View view) {
        // Delegates to the activity's own back handling.
        getActivity().onBackPressed();
    }

    private void onRecenterClicked(View view) {
        if (googleMap != null) {
            // Animates the camera back to the listing's coordinates at the current zoom.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(listing.latLng()));
        }
    }

    private static boolean moveCameraTo(GoogleMap googleMap, Marker state) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(state.getPosition()));
        // Returning true marks the marker click as handled, so the map's default marker behaviour
        // does not run and only this camera move happens.
        return true;
    }

    // Keeps the map content clear of the address bar at the bottom
    private void applyMapPadding(GoogleMap googleMap) {
        googleMap.setPadding(0, 0, 0, binding.address.getHeight());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Posted so it runs after pending layout, when the address bar has a height; for example,
        // a 120 px bar gives 120 px of bottom padding.
        binding.address.post(() -> applyMapPadding(googleMap));
        // Turns off the map toolbar.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(state -> moveCameraTo(googleMap, state));
        // Jumps to the listing at zoom 13.5 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(listing.latLng(), 13.5f));
        // Draws the listing that buildListing creates from the details.
        MapUtils.addListing(googleMap, listing.buildListing());
    }

}
