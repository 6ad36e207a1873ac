/*
 * Shows listings as clustered markers on a Google map inside a MapView, hosted by a parent
 * fragment that must implement MapHost and supplies the listings, padding and location policy. The
 * MapView follows the fragment lifecycle from onViewCreated to onDestroyView. onMapReady wires up
 * the cluster manager, the marker selection handler and the camera and click listeners before any
 * listings are drawn. refreshListings copies the host's listings, drops those at zero coordinates,
 * clusters the rest and can zoom to them once the map has loaded. A bottom panel (mapContainer)
 * and the titleText search button slide in when the list is empty and out otherwise, and the map
 * padding follows the panel.
 */
package cytevan;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import app.helpers.AppUtils;
import app.helpers.MapUtils;
import app.helpers.MarkerSelectionHandler;
import base.BaseFragment;
import app.ui.binding.MapBinding;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterManager;

import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingClusterItem;
import com.melrerex.rentals.ui.dashboard.listings.ClusterListingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Registers itself as the activity's ComponentCallbacks from onViewCreated until onDestroyView.
 */
public class CyteVanFragment extends BaseFragment implements BoundsListener, OnMapReadyCallback, ComponentCallbacks {

    /**
     * Null until onMapReady and again after onDestroyView; refreshListings, updateMapPadding and
     * moveCameraTo check it before use.
     */
    private GoogleMap map;
    private MapBinding binding;
    /**
     * Created in onMapReady; it gets camera-idle events so clustering follows zoom and pan, and
     * refreshListings hands it the item set.
     */
    private ClusterManager<ListingClusterItem> clusterManager;
    /**
     * Holds the marker selection: map taps and dialog dismissals clear it, and onResume reapplies
     * it. Null until the first onMapReady.
     */
    private MarkerSelectionHandler locationTracker;
    /**
     * Starts true. Once disableAnimation clears it, the search button no longer fades in after
     * gestures or slides in refreshListings; the mapContainer slide still runs.
     */
    private boolean shouldAnimate = true;

    /**
     * Package-private for ShowSearchButtonListener; returns null between onDestroyView and the
     * next onCreateView.
     */
    MapBinding getBinding() {
        return binding;
    }

    /**
     * Handles the map become idle (no drag/zoom/pan)
     */
    private void onMapIdle() {
        // Lets the cluster manager recluster for the new camera position.
        clusterManager.onCameraIdle();
    }

    /**
     * Handles map clicks.
     *
     * @param latLng the coordinates of the tap on the map.
     */
    private void onMapClick(LatLng latLng) {
        // A tap on the map outside any marker deselects the current marker.
        locationTracker.clearSelection();
    }

    private void onSearchClick(View v) {
        // Fades the button out, then asks the host to search the bounds currently on screen,
        // passing the label string.
        hideSearchButton();
        ((MapHost) getParentFragment()).searchArea(map.getProjection().getVisibleRegion().latLngBounds, getString(R.string.search_area_label));
    }

    private void onPanelClick(View v) {
        // Used as the mapContainer animation's update listener, so the padding is recomputed on
        // every frame of the slide.
        updateMapPadding();
    }

    private boolean onClusterItemClick(ListingClusterItem listingClusterItem) {
        Listing listing = listingClusterItem.listing();
        // A ClusterListing groups several listings and opens them in a list screen; a single
        // listing opens a preview dialog whose dismissal clears the marker selection.
        if (listing instanceof ClusterListing) {
            Intent intent = ClusterListingsActivity.newIntent(requireContext(), ((ClusterListing) listing).listings());
            startActivity(intent);
        } else {
            MapUtils.showListingPreview(requireActivity(), listing, this::onDialogDismiss);
        }
        // Returning true marks the click as handled, so the cluster manager's default marker
        // behaviour does not run.
        return true;
    }

    private void onCameraMoveStart(int reason) {
        if (shouldAnimate) {
            // Reason 1 is GoogleMap's gesture reason, so only user drags and zooms bring the
            // search button back. It fades in after a one-second delay, and
            // ShowSearchButtonListener makes it visible when the fade begins.
            if (reason == 1) {
                ViewCompat
                        .animate(binding.titleText)
                        .setStartDelay(1000)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .alpha(1.0f)
                        .setListener(new ShowSearchButtonListener(this))
                        .start();
            }
        }
    }

    /**
     * Update markers based on the bounds of all listings.
     *
     * @param items items to show on the map.
     */
    private void updateMarkers(List items) {
        // Clearing the callback makes the zoom run once per refresh. The zoom is skipped if the
        // binding is gone or the MapView has not been measured yet (width 0).
        map.setOnMapLoadedCallback(null);
        if (binding != null && binding.mapView.getWidth() > 0) {
            MapUtils.zoomToListings(binding.mapView, map, items);
        }
    }

    /**
     * Update location button enabled state:
     * - disabled if a location permission is missing
     * - otherwise enabled only if the host allows location
     */
    private void updateLocationEnabled() {
        // Both permissions must be granted; if either one is missing, the location layer is off
        // whatever the host allows. This runs on every refresh, so permission changes take effect
        // then.
        if (ContextCompat.checkSelfPermission(requireActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(requireActivity(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(false);

        } else {
            map.setMyLocationEnabled(isLocationAllowed());
        }
    }

    private boolean isLocationAllowed() {
        // Every host call makes this cast, and a parent that is not a MapHost throws
        // ClassCastException.
        return ((MapHost) getParentFragment()).isLocationAllowed();
    }

    private void hideSearchButton() {
        ViewCompat
                .animate(binding.titleText)
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .alpha(0f)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // The view is set GONE only after it is fully transparent, so the fade
                        // stays visible.
                        if (binding != null) binding.titleText.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MapBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        // Balances the registration made in onViewCreated.
        requireActivity().unregisterComponentCallbacks(this);
        binding.mapView.onDestroy();
        // Animation listeners may fire after this and must null-check binding. The map goes with
        // its view: the next view's onMapReady sets it again.
        binding = null;
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its host to forward lifecycle calls. The selection is reapplied only after
        // onMapReady has created the handler.
        binding.mapView.onResume();
        if (locationTracker != null) {
            locationTracker.reapplySelection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can run after onDestroyView, when there is no view state left to save.
        if (binding == null) {
            return;
        }
        binding.mapView.onSaveInstanceState(outState);
        // Read back in onViewCreated so the search button stays shown when the view is recreated.
        outState.putBoolean("SEARCH_BUTTON_VISIBLE", binding.titleText.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs onCreate with the saved state before getMapAsync; onMapReady arrives later
        // on the main thread.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);
        requireActivity().registerComponentCallbacks(this);

        // Unless the saved state says the button was visible, it starts hidden at zero alpha, so
        // the first fade-in starts from transparent.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("SEARCH_BUTTON_VISIBLE", false)) {
            binding.titleText.setAlpha(0f);
            binding.titleText.setVisibility(View.GONE);
        }

        ((MapHost) getParentFragment()).registerFragment(this, binding.mapContainer);

        // Runs once, after the first layout, when the container height is known. The container and
        // the button are pushed down by that full height, so the panel starts hidden until
        // refreshListings slides it.
        binding.mapContainer.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.mapContainer.removeOnLayoutChangeListener(this);
                binding.mapContainer.setTranslationY(binding.mapContainer.getHeight());
                binding.titleText.setTranslationY(binding.mapContainer.getHeight());
            }
        });

        binding.titleText.setOnClickListener(this::onSearchClick);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        MapUtils.moveToDefaultIfZero(googleMap);
        updateMapPadding();

        // Turns off the built-in my-location button and the map toolbar; updateLocationEnabled
        // still controls the location layer itself.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // The selection handler must exist before the cluster manager, which is built with it.
        locationTracker = new MarkerSelectionHandler(googleMap);
        clusterManager = MapUtils.createClusterManager(requireContext(), binding.mapView, googleMap, locationTracker);

        clusterManager.setOnClusterItemClickListener(this::onClusterItemClick);
        googleMap.setOnCameraMoveStartedListener(this::onCameraMoveStart);
        googleMap.setOnCameraIdleListener(() -> {
            onMapIdle();
        });
        // The cluster manager also serves as the info-window click listener.
        googleMap.setOnInfoWindowClickListener(clusterManager);
        googleMap.setOnMapClickListener(this::onMapClick);

        // Listings are drawn without zooming, and only if the host already has them; otherwise a
        // later refreshListings call draws them.
        if (((MapHost) getParentFragment()).getListings() != null) {
            refreshListings(false);
        }
    }

    @Override
    public void moveCameraTo(LatLngBounds bounds) {
        if (map != null && bounds != null) {
            // An IllegalStateException from the move is logged and not rethrown.
            try {
                MapUtils.moveToBounds(map, bounds);
            } catch (IllegalStateException illegalStateException) {
                Timber.e(illegalStateException);
            }
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        locationTracker.clearSelection();
    }

    /**
     * With update true, the search button is hidden even when the map is not ready, and the camera
     * zooms to the new items once the map loads. With update false, only the markers and panels
     * change.
     */
    public void refreshListings(boolean update) {
        if (update) {
            hideSearchButton();
        }

        // Nothing more happens before onMapReady, which calls back with update false once the host
        // has listings.
        if (map == null) {
            return;
        }

        updateLocationEnabled();

        // A copy, so removing zero-coordinate listings below leaves the host's list unchanged.
        List listings = new ArrayList(((MapHost) getParentFragment()).getListings());

        // With an empty list the button slides to translationY 0 (shown); otherwise it slides down
        // by the container height. For example, a 300 px container and two listings give
        // translationY 300, fully hidden.
        if (shouldAnimate) {
            ViewCompat.animate(binding.titleText)
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(listings.isEmpty() ? new DecelerateInterpolator() : new AccelerateInterpolator())
                    .translationY(listings.isEmpty() ? 0 : binding.mapContainer.getHeight())
                    .start();
        }

        // Skipped until the container has been laid out.
        if (binding.mapContainer.getHeight() > 0) {
            ViewCompat.animate(binding.mapContainer)
                    .setDuration(200)
                    .setInterpolator(listings.isEmpty() ? new DecelerateInterpolator() : new AccelerateInterpolator())
                    .translationY(listings.isEmpty() ? 0 : binding.mapContainer.getHeight())
                    .setUpdateListener(this::onPanelClick)
                    .start();
        }

        for (Iterator i = listings.iterator(); i.hasNext(); ) {
            Listing listing = (Listing) i.next();
            LatLng latLng = listing.latLng();
            // Removal goes through the iterator so the list can change while it is being walked.
            if (MapUtils.isZeroLatLng(latLng)) {
                i.remove();
            }
        }

        List items = MapUtils.clusterListings(listings);
        MapUtils.setItems(clusterManager, items);

        if (update) {
            // The zoom waits for the map to load and uses the same clustered items that were just
            // set.
            map.setOnMapLoadedCallback(() -> updateMarkers(items));
        }
    }

    public void updateMapPadding() {
        if (map != null && binding != null) {
            Rect rect = ((MapHost) getParentFragment()).getMapPadding();
            if (rect != null) {
                // Bottom padding is the visible part of the panel plus the host's bottom inset.
                // For a height of 300, translationY 300 gives 0 + rect.bottom and translationY 0
                // gives 300 + rect.bottom. The top gets an extra 4 dp.
                int bottom = binding.mapContainer.getHeight() - (int) binding.mapContainer.getTranslationY();
                bottom += rect.bottom;
                map.setPadding(rect.left, rect.top + AppUtils.dpToPx(4), rect.right, bottom);
            }
        }
    }

    public void disableAnimation() {
        // No method sets the flag back to true.
        this.shouldAnimate = false;
    }
}
