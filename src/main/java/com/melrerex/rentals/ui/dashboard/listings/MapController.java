/*
 * Shows the parent host's listings on a Google map as clustered markers, and manages a search
 * button and an error container that sit over the map. The map arrives asynchronously through
 * onMapReady, which creates the marker and cluster managers and registers the click and camera
 * callbacks. Until then googleMap is null, and the methods that need it return early. The host,
 * reached as ListingsHost through getParentController, supplies the listings, the map padding and
 * the my-location flag, and it receives area searches. updateClusters rebuilds the cluster items
 * from the host's current listings, and the saved view state keeps the search button's visibility
 * when the view is recreated.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.a_2;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.BoundsUtils;
import com.melrerex.rentals.util.MapMarkerManager;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingClusterItem;
import com.melrerex.rentals.ui.base.BaseController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class MapController extends BaseController implements OnMapReadyCallback, ComponentCallbacks {
    /**
     * Bundle key for whether the search button was VISIBLE when the view state was saved.
     */
    private static final String SEARCH_BUTTON_VISIBLE = "SEARCH_BUTTON_VISIBLE";

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.search_button)
    TextView searchButton;
    @BindView(R.id.error_container)
    FrameLayout errorContainer;

    /**
     * These three stay null until onMapReady runs, which is why onAttach, updateClusters,
     * updateMapPadding and moveCameraTo check for null first.
     */
    private MapMarkerManager markerManager;
    private GoogleMap googleMap;
    private ClusterManager<ListingClusterItem> clusterManager;

    /**
     * Only disableSearchAnimation changes this, and nothing sets it back to true. While it is
     * false, camera gestures never bring the search button in, and updateClusters no longer
     * animates the button.
     */
    private boolean searchAnimationEnabled = true;

    @Override
    protected void onSaveViewState(View view, Bundle outState) {
        // Records the button's visibility so that onViewCreated can restore it after the view is
        // recreated.
        super.onSaveViewState(view, outState);
        mapView.g(outState);
        outState.putBoolean(SEARCH_BUTTON_VISIBLE, searchButton.getVisibility() == View.VISIBLE);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.listings_controller_map, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);
        mapView.b(savedViewState);
        // The map is handed back later through onMapReady, so no map work can happen in this
        // method.
        mapView.getMapAsync(this);

        // Registered so that onLowMemory reaches this controller; onDestroyView unregisters it.
        getActivity().registerComponentCallbacks(this);

        // On a first creation the bundle is null, so the button always starts hidden and fully
        // transparent. It stays shown only when the saved flag is true.
        if (savedViewState == null || !savedViewState.getBoolean(SEARCH_BUTTON_VISIBLE, false)) {
            searchButton.setAlpha(0);
            searchButton.setVisibility(View.GONE);
        }

        ((ListingsHost) getParentController()).attachMapController(this, errorContainer);

        // After the first layout, move the error container and search button down by the container's height
        errorContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself, so the offset below is applied after the first
                // layout only and is not repeated on later layouts.
                errorContainer.removeOnLayoutChangeListener(this);
                errorContainer.setTranslationY(errorContainer.getHeight());
                searchButton.setTranslationY(errorContainer.getHeight());
            }
        });
    }

    @Override
    protected void onResume(View view) {
        super.onResume(view);
        mapView.f();
    }

    @Override
    protected void onPause(View view) {
        super.onPause(view);
        mapView.e();
    }

    public void disableSearchAnimation() {
        searchAnimationEnabled = false;
    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a re-attach before the map is ready there is no marker manager yet, so the refresh is
        // skipped.
        if (markerManager != null) {
            markerManager.refresh();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        BoundsUtils.setupMap(googleMap);

        // Padding is applied here because updateMapPadding did nothing while googleMap was still
        // null.
        updateMapPadding();
        googleMap.e().b(false);
        googleMap.e().a(false);

        // The marker manager has to exist before the cluster manager, because it is passed into
        // createClusterManager.
        markerManager = new MapMarkerManager(googleMap);
        clusterManager = BoundsUtils.createClusterManager(getApplicationContext(), mapView, googleMap, markerManager);
        clusterManager.n(this::onClusterItemClick);

        // These method references are the only places onCameraMoveStarted, reclusterMarkers and
        // onMapClick are used in this class.
        googleMap.j(this::onCameraMoveStarted);
        googleMap.i(this::reclusterMarkers);
        googleMap.k(clusterManager);
        googleMap.l(this::onMapClick);

        // Listings may arrive before the map does. With false the markers are drawn without hiding
        // the search button or zooming.
        if (((ListingsHost) getParentController()).getListings() != null) {
            updateClusters(false);
        }
    }

    @Override
    public void onLowMemory() {
        // The bound views may already be cleared when this callback comes, so mapView can be null
        // here.
        if(mapView != null) {
            mapView.d();
        }
    }

    /**
     * Required by ComponentCallbacks; configuration changes need no action here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @OnClick
    void onSearchButtonClick() {
        // Hides the button, then passes the host a value read from googleMap together with the
        // localized label for a search by map.
        hideSearchButton();
        ((ListingsHost) getParentController()).searchArea(googleMap.d().a().o_2,
                getString(R.string.search_controller_address_by_map));
    }

    @Override
    protected void onDestroyView(View view) {
        // googleMap is still null if the view is destroyed before the map arrives. super runs last
        // so that mapView is still bound when it is cleaned up.
        if (googleMap != null) {
            googleMap.h(false);
        }
        getActivity().unregisterComponentCallbacks(this);
        mapView.c();
        super.onDestroyView(view);
    }

    /**
     * With showSearchButton true, this hides the search button and, once the items are set, hands
     * googleMap a callback that zooms to them. With false, only the markers and overlay animations
     * are updated.
     */
    public void updateClusters(boolean showSearchButton) {
        if (showSearchButton) {
            hideSearchButton();
        }

        // The button is hidden even when the map is not ready yet, but the markers are left alone.
        if (googleMap == null) return;

        updateMyLocation();

        // Works on a copy, so removing the listings without a location below leaves the host's own
        // list unchanged.
        List<Listing> newListings = new ArrayList<>(((ListingsHost) getParentController()).getListings());
        if (searchAnimationEnabled) {
            // The value given is 0 when no listings remain and the error container's height
            // otherwise. An empty list uses a decelerating interpolator, and any other list an
            // accelerating one.
            ViewCompat.b(searchButton).h(0).d(200)
                    .e(newListings.isEmpty() ? new DecelerateInterpolator() : new AccelerateInterpolator())
                    .k(newListings.isEmpty() ? 0 : errorContainer.getHeight())
                    .j();
        }
        // Skipped while the container has not been measured (height 0). The completion callback
        // recomputes the map padding.
        if (errorContainer.getHeight() > 0) {
            ViewCompat.b(errorContainer).d(200)
                    .e(newListings.isEmpty() ? new DecelerateInterpolator() : new AccelerateInterpolator())
                    .k(newListings.isEmpty() ? 0 : errorContainer.getHeight())
                    .i(this::onErrorContainerShown)
                    .j();
        }

        // Listings without a usable location are not shown on the map
        Iterator<Listing> iterator = newListings.iterator();
        while (iterator.hasNext()) {
            if (BoundsUtils.isInvalid(iterator.next().latLng())) {
                iterator.remove();
            }
        }

        // Built after the filtering, so only listings with a usable location become cluster items.
        List<ListingClusterItem> clusterItems = BoundsUtils.toClusterItems(newListings);
        BoundsUtils.setClusterItems(clusterManager, clusterItems);

        if (showSearchButton) {
            googleMap.m(() -> renderClusters(clusterItems));
        }
    }

    private void renderClusters(List<ListingClusterItem> clusterItems) {
        // Passing null first clears the callback set in updateClusters, so the zoom runs once per
        // call.
        googleMap.m(null);
        // Zooming needs a laid-out map; at width 0 the items are set but the camera is not moved.
        if (mapView != null && mapView.getWidth() > 0) {
            BoundsUtils.zoomToClusterItems(mapView, googleMap, clusterItems);
        }
    }

    private void updateMyLocation() {
        // Passes true only when both location permissions are granted and the host's my-location
        // flag is on; in every other case it passes false.
        if (a_2.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                a_2.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
            googleMap.h(hasLocationPermission());
        } else {
            googleMap.h(false);
        }
    }

    public void updateMapPadding() {
        if (googleMap == null || errorContainer == null) return;

        Rect padding = ((ListingsHost) getParentController()).getMapPadding();
        // If the host returns null, the map keeps its previous padding.
        if (padding != null) {
            // Top padding is the host's top plus a 4 dp margin. The bottom adds the visible part
            // of the error container: with a height of 120 px, a translation of 120 adds 0 and a
            // translation of 0 adds 120.
            int topPadding = padding.top + ViewUtils.dpToPx(4);
            int bottomPadding = padding.bottom +
                    (errorContainer.getHeight() - (int) errorContainer.getTranslationY());
            googleMap.setPadding(padding.left, topPadding, padding.right, bottomPadding);
        }
    }

    public void moveCameraTo(LatLngBounds bounds) {
        if(googleMap != null && bounds != null) {
            // An IllegalStateException from the camera move is logged at debug level and
            // swallowed, so callers don't need to guard against it.
            try {
                BoundsUtils.moveCamera(googleMap, bounds);
            } catch (IllegalStateException e) {
                Timber.d(e);
            }
        }
    }

    /**
     * A ClusterListing opens ClusterListingsActivity with its grouped listings, while any other
     * listing gets a dialog. Every click returns true.
     */
    private boolean onClusterItemClick(ListingClusterItem item) {
        Listing listing = item.listing();

        if (listing instanceof ClusterListing) {
            startActivity(ClusterListingsActivity.createIntent(getApplicationContext(), ((ClusterListing) listing).listings()));
        } else {
            BoundsUtils.showListingDialog(getActivity(), listing, this::onInfoDialogDismissed);
        }

        return true;
    }

    private void onInfoDialogDismissed(DialogInterface dialog) {
        // Closing the dialog clears the marker selection made by the click.
        markerManager.clearSelection();
    }

    private void onCameraMoveStarted(int reason) {
        // Only camera moves made by a user gesture show the button; moves made by code leave it
        // hidden.
        if (searchAnimationEnabled && reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            ViewCompat.b(searchButton).h(1000).d(200)
                    .e(new DecelerateInterpolator())
                    .a(1f)
                    .f(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void c(View v) {
                            // The view may be unbound before the animation calls back, hence the
                            // null check.
                            if (searchButton != null) {
                                searchButton.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .j();
        }
    }

    private void onMapClick(LatLng latLng) {
        markerManager.clearSelection();
    }

    private void reclusterMarkers() {
        clusterManager.c();
    }

    private void onErrorContainerShown(View view) {
        // Recomputes the padding so that the map's bottom inset follows the container's new
        // offset.
        updateMapPadding();
    }

    private void hideSearchButton() {
        ViewCompat.b(searchButton).h(0).d(200)
                .e(new AccelerateInterpolator())
                .a(0f)
                .f(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void b(View v) {
                        // Set GONE from the listener, null-checked because the view may be unbound
                        // by the time it runs.
                        if (searchButton != null) {
                            searchButton.setVisibility(View.GONE);
                        }
                    }
                })
                .j();
    }

    private boolean hasLocationPermission() {
        // Returns the host's my-location flag, not a system permission; permissions are checked in
        // updateMyLocation.
        return ((ListingsHost) getParentController()).isMyLocationEnabled();
    }
}
