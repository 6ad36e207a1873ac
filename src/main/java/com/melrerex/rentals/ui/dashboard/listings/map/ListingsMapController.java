/*
 * Shows a list of listings as clustered markers on a Google map inside a controller. The listings
 * arrive in the constructor bundle, and the map view is driven from the controller's lifecycle
 * overrides. The map arrives asynchronously in onMapReady, which builds the marker and cluster
 * managers, wires the click and refresh handlers, and then adds every listing that has a usable
 * location. Fitting the camera to those items is deferred to a callback handed to the map, and
 * that callback removes itself on its first run. The marker manager built in onMapReady is shared
 * by the map-click and dialog-dismiss handlers, which both clear it.
 */
package com.melrerex.rentals.ui.dashboard.listings.map;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.BoundsUtils;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.MapMarkerManager;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingClusterItem;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.dashboard.listings.ClusterListingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays a list of listings on a Google map.
 */
public class ListingsMapController extends BaseController implements OnMapReadyCallback, ComponentCallbacks {
    /**
     * Filled by ListingsMapController_ViewBinding and set to null on unbind, which is why
     * onLowMemory and showListings check mapView for null.
     */
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read from the constructor bundle under KEY_LISTINGS; loadListingsOnMap filters a copy, so
     * entries with invalid locations stay in this list.
     */
    private List<Listing> listings;
    /**
     * Null until onMapReady creates it, so g0 checks for null; the click and dismiss handlers are
     * registered after it is created and cannot fire before it exists.
     */
    private MapMarkerManager mapHelper;
    // Google Maps references
    private GoogleMap googleMap;
    /**
     * Built in onMapReady over the map view, the map and the marker manager; loadListingsOnMap
     * adds its items.
     */
    private ClusterManager<ListingClusterItem> clusterManager;

    /**
     * Both construction paths end here and read the listings back from the bundle under the same
     * key.
     */
    @SuppressWarnings("unchecked")
    public ListingsMapController(Bundle args) {
        super(args);
        listings = H().getParcelableArrayList(KEY_LISTINGS);
    }

    /**
     * Wraps the listings in a new ArrayList before storing them, so later changes to the caller's
     * list do not reach this controller.
     */
    ListingsMapController(List<Listing> listings) {
        this(new BundleBuilder()
                .putParcelableList(KEY_LISTINGS, new ArrayList<>(listings))
                .build());
    }

    @Override
    public boolean W() {
        return false;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.listings_map_controller, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedViewState) {
        super.onViewBound(view, savedViewState);

        // Clear the toolbar subtitle
        toolbar.setSubtitle(null);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Create the map view and request the map
        mapView.b(savedViewState);
        // Passing this means the map is delivered to onMapReady; googleMap stays null and no
        // listener exists until then.
        mapView.getMapAsync(this);

        // Listen for low memory and configuration changes
        F().registerComponentCallbacks(this);
    }

    @Override
    protected void j0(View view) {
        super.j0(view);
        mapView.f();
    }

    @Override
    protected void A0(View view, Bundle savedViewState) {
        super.A0(view, savedViewState);
        mapView.g(savedViewState);
    }

    @Override
    protected void t0(View view) {
        super.t0(view);
        mapView.e();
    }

    /**
     * Undoes the component-callback registration made in onViewBound, and does so before the
     * superclass call runs.
     */
    @Override
    protected void s0(View view) {
        // Stop listening for low memory and configuration changes
        F().unregisterComponentCallbacks(this);

        // Destroy map
        mapView.c();
        super.s0(view);
    }

    @Override
    protected void g0(Activity activity) {
        super.g0(activity);
        // mapHelper is still null here if the map never became ready.
        if (mapHelper != null) mapHelper.release();
    }

    @Override
    public void onLowMemory() {
        // Provide map a way to clean up resources
        if (mapView != null) mapView.d();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The order matters: loadListingsOnMap runs last because it needs googleMap and
        // clusterManager to be set, and the handlers below use mapHelper and clusterManager.
        this.googleMap = googleMap;

        BoundsUtils.configureMap(googleMap);
        googleMap.e().a(false);

        mapHelper = new MapMarkerManager(googleMap);
        clusterManager = BoundsUtils.createClusterManager(G(), mapView, googleMap, mapHelper);
        // Item taps go to onClusterItemClick, which returns true to mark each tap as handled.
        clusterManager.n(this::onClusterItemClick);
        // The map is given refreshClusters and the cluster manager, and map taps go to onMapClick,
        // which clears the marker manager.
        googleMap.i(this::refreshClusters);
        googleMap.k(clusterManager);
        googleMap.l(this::onMapClick);
        loadListingsOnMap();
    }

    // VIEW EVENTS

    private void onNavigationClick(@SuppressWarnings("unused") View view) {
        F().onBackPressed();
    }

    /**
     * Clears the marker helper when the map is clicked.
     */
    private void onMapClick(@SuppressWarnings("unused") LatLng latLng) {
        mapHelper.clear();
    }

    /**
     * Re-clusters the listing items.
     */
    private void refreshClusters() {
        clusterManager.c();
    }

    /**
     * Open dialog with listing details or display listing cluster in a new activity.
     */
    private boolean onClusterItemClick(ListingClusterItem item) {
        Listing listing = item.listing();
        // A ClusterListing groups several listings, so it opens ClusterListingsActivity with its
        // members; any other listing opens the details dialog, and closing that dialog clears the
        // marker manager.
        if (listing instanceof ClusterListing) {
            ClusterListing cluster = (ClusterListing) listing;
            V0(ClusterListingsActivity.newIntent(G(), cluster.listings()));
        } else {
            BoundsUtils.showListingDialog(F(), listing, this::onDialogDismissed);
        }
        return true; // Click handled
    }

    private void onDialogDismissed(@SuppressWarnings("unused") DialogInterface dialog) {
        mapHelper.clear();
    }

    // MAP

    private void loadListingsOnMap() {
        // Does nothing while the map is not ready; onMapReady calls this once googleMap is set.
        if (googleMap != null) {
            // The filter runs on a copy, so for example three listings where one has an invalid
            // location give two cluster items while listings still holds all three.
            List<Listing> visible = new ArrayList<>(listings);
            // The iterator's remove is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            for (Iterator<Listing> i = visible.iterator(); i.hasNext(); ) {
                if (BoundsUtils.isInvalidLocation(i.next().latLng())) i.remove();
            }
            List<ListingClusterItem> clusterItems = BoundsUtils.toClusterItems(visible);
            BoundsUtils.addClusterItems(clusterManager, clusterItems);
            // The callback captures clusterItems, so showListings later fits the camera to exactly
            // the items added here.
            googleMap.m(() -> showListings(clusterItems));
        }
    }

    private void showListings(List<ListingClusterItem> clusterItems) {
        googleMap.m(null); // Only fit the bounds once
        // Fitting is skipped when the view is gone or has not been laid out with a positive width
        // yet.
        if (mapView != null && mapView.getWidth() > 0) {
            BoundsUtils.fitBounds(mapView, googleMap, clusterItems);
        }
    }

    /**
     * Bundle key used by both constructors for the listings.
     */
    private static final String KEY_LISTINGS = "LISTINGS";
}
