package app.details;

import app.base.BaseFragment;

import app.maps.CameraFactory;
import app.maps.GoogleMapWrapper;
import app.maps.OnMapReadyListener;

import app.maps.model.CameraState;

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

/**
 * Map of one listing's location, with three tabs that change the map type and traffic layer. The
 * fragment forwards its lifecycle calls to the MapView.
 */
public class ListingLocationFragment extends BaseFragment implements OnMapReadyListener, ComponentCallbacks {
    private MapTabsBinding binding;
    ListingDetails listing;
    GoogleMapWrapper googleMap;

    public static ListingLocationFragment newInstance(ListingDetails listing) {
        ListingLocationFragment fragment = new ListingLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable("LISTING_DETAILS", listing);
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        Bundle args = I1();
        listing = (ListingDetails) args.getParcelable("LISTING_DETAILS");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MapTabsBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);
        ((AppBarLayout.e_2) binding.toolbar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();
        binding.toolbar.setNavigationOnClickListener(this::onNavigateBack);

        binding.tabs.i(binding.tabs.E().o(TextStyles.styled(j2(R.string.details_tab_map))));
        binding.tabs.i(binding.tabs.E().o(TextStyles.styled(j2(R.string.details_tab_satellite))));
        binding.tabs.i(binding.tabs.E().o(TextStyles.styled(j2(R.string.nav_key_streetview))));
        binding.tabs.r();
        binding.tabs.h(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
            }

            // Switches the map type and traffic layer for the selected tab
            @Override
            public void c(TabLayout.g_2 tab) {
                // Any other index leaves the map unchanged.
                switch (tab.h()) {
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
        // The MapView receives the saved state before the map is requested. onMapReady then
        // receives the map through this fragment.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);
        // Unregistered in S2, so the activity does not keep holding this fragment.
        n1().registerComponentCallbacks(this);
        binding.address.setText(listing.fullAddress());
        binding.recenterButton.setOnClickListener(this::onRecenterClicked);
        binding.address.setOnLongClickListener(this::onLongClickAddress);
        binding.actions.directionsButton.setOnClickListener(this::onDirectionsClicked);
        binding.actions.driveTimeButton.setOnClickListener(this::onScheduleClicked);
        binding.actions.streetViewButton.setOnClickListener(this::onContactClicked);
    }

    @Override
    public void S2() {
        n1().unregisterComponentCallbacks(this);
        // The map view is destroyed before the binding that holds it is cleared.
        binding.mapView.onDestroy();
        binding = null;
        super.S2();
    }

    @Override
    public void b3() {
        super.b3();
        binding.mapView.onPause();
    }

    @Override
    public void g3() {
        super.g3();
        n1().getWindow().setStatusBarColor(androidx.core.content.a_2.c(n1(), R.color.line_medium));
        AnalyticsHelper.logScreen(n1(), "details-location");
        binding.mapView.onResume();
    }

    @Override
    public void h3(Bundle outState) {
        super.h3(outState);
        // The map view writes its own state into the same bundle.
        binding.mapView.onSaveInstanceState(outState);
    }

    private boolean onLongClickAddress(View view) {
        AppUtils.copyToClipboard(j2(R.string.copy_label_address), listing.fullAddress());
        Toast.makeText(n1(), R.string.copy_address_toast, Toast.LENGTH_SHORT).show();
        return true;
    }

    private void onDirectionsClicked(View view) {
        ListingSections.openMapDirections(n1(), listing);
    }

    private void onScheduleClicked(View view) {
        ListingSections.openDriveTime(n1(), listing);
    }

    private void onContactClicked(View view) {
        ListingSections.openStreetView(n1(), listing);
    }

    private void onNavigateBack(View view) {
        n1().onBackPressed();
    }

    private void onRecenterClicked(View view) {
        // Clicks before onMapReady are ignored.
        if (googleMap != null) {
            googleMap.animateCamera(CameraFactory.newLatLng(listing.latLng()));
        }
    }

    /**
     * Always returns true, whatever the state.
     */
    private static boolean moveCameraTo(GoogleMapWrapper googleMap, CameraState state) {
        googleMap.animateCamera(CameraFactory.newLatLng(state.getTarget()));
        return true;
    }

    // Keeps the map content clear of the address bar at the bottom
    private void applyMapPadding(GoogleMapWrapper googleMap) {
        googleMap.setPadding(0, 0, 0, binding.address.getHeight());
    }

    @Override
    public void onMapReady(GoogleMapWrapper googleMap) {
        this.googleMap = googleMap;

        // Posted so the address bar has been measured; before layout its height is 0 and the map
        // would get no bottom padding.
        binding.address.post(() -> applyMapPadding(googleMap));
        googleMap.getUiSettings().setToolbarEnabled(false);
        googleMap.setOnCameraStateClickListener(state -> moveCameraTo(googleMap, state));
        // The first view jumps straight to the listing at zoom 13.5. Recentering later animates
        // instead.
        googleMap.moveCamera(CameraFactory.newLatLngZoom(listing.latLng(), 13.5f));
        MapUtils.addListing(googleMap, listing.buildListing());
    }

}
