/*
 * Shows a list of listings as clustered markers on an embedded MapView under a toolbar. The
 * listings arrive in the fragment arguments and are read in onCreate. onViewCreated starts the
 * MapView and asks for the map. onMapReady then builds the marker selection handler and cluster
 * manager, wires the map listeners and calls refreshMarkers. refreshMarkers hands the clustered
 * listings to the cluster manager and leaves the camera zoom to renderClusters once the map has
 * loaded. The MapView's lifecycle calls are forwarded from the fragment's own, and binding is
 * cleared in onDestroyView, so late callbacks check it for null.
 */
package com.melrerex.rentals.ui.dashboard.listings.map;

import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingClusterItem;
import com.melrerex.rentals.ui.dashboard.listings.ClusterListingsActivity;

import app.ui.binding.MapToolbarBinding;

import com.google.maps.android.clustering.ClusterManager;

import app.helpers.MapUtils;
import app.helpers.MarkerSelectionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListingsMapFragment extends BaseFragment implements OnMapReadyCallback, ComponentCallbacks {

    static final String LISTINGS = "LISTINGS";

    private List<Listing> listings;
    private GoogleMap map;
    private MarkerSelectionHandler mapHelper;
    private ClusterManager clusterManager;
    private MapToolbarBinding binding;

    @NonNull
    static ListingsMapFragment newInstance(@NonNull List<Listing> listings) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(LISTINGS, new ArrayList<>(listings));

        ListingsMapFragment fragment = new ListingsMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until onMapReady has stored the map. onMapReady calls this as its last step,
     * after clusterManager exists.
     */
    private void refreshMarkers() {
        if (map != null) {
            // Listings without a location are not shown on the map
            List<Listing> listings = new ArrayList<>(this.listings);
            Iterator<Listing> iterator = listings.iterator();
            while (iterator.hasNext()) {
                if (MapUtils.isZeroLatLng(iterator.next().latLng())) {
                    iterator.remove();
                }
            }
            final List<Listing> clusters = MapUtils.clusterListings(listings);

            MapUtils.setItems(clusterManager, clusters);
            // Zooming needs the map laid out, so it waits until the map has loaded
            map.setOnMapLoadedCallback(() -> renderClusters(clusters));
        }
    }

    private void dismissInfoWindow(@NonNull DialogInterface dialog) {
        mapHelper.clearSelection();
    }

    private boolean onClusterItemClick(@NonNull ListingClusterItem item) {
        Listing listing = item.listing();
        // A ClusterListing groups several listings, so it opens them as a list instead of a single
        // preview.
        if (listing instanceof ClusterListing) {
            startActivity(ClusterListingsActivity.newIntent(requireContext(), ((ClusterListing) listing).listings()));
        } else {
            MapUtils.showListingPreview(requireActivity(), listing, this::dismissInfoWindow);
        }
        // Returning true marks the click as handled, so the cluster manager's default marker
        // handling does not run.
        return true;
    }

    private void onCameraIdle() {
        // Lets the cluster manager re-cluster the markers for the new camera position and zoom.
        clusterManager.onCameraIdle();
    }

    /**
     * Tapping empty map clears the marker selection, the same as dismissing a preview.
     */
    private void onMapClick(LatLng latLng) {
        mapHelper.clearSelection();
    }

    private void onNavigationClick(View v) {
        requireActivity().onBackPressed();
    }

    private void renderClusters(@NonNull List<Listing> listings) {
        // Unregisters itself, so this zoom belongs only to the refreshMarkers call that set it.
        map.setOnMapLoadedCallback(null);
        // By the time the map reports loaded, the view may already be gone or not yet measured.
        // Zooming to fit needs a non-zero width.
        if (binding != null && binding.mapView.getWidth() > 0) {
            MapUtils.zoomToListings(binding.mapView, map, listings);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() is null.
        this.listings = getArguments().getParcelableArrayList(LISTINGS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MapToolbarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated. The MapView is destroyed before binding
        // is cleared because it is reached through binding.
        requireActivity().unregisterComponentCallbacks(this);
        binding.mapView.onDestroy();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the fragment lifecycle by itself, so resume, pause, save and
        // destroy are forwarded by hand.
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setSubtitle(null);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // MapView must get onCreate before getMapAsync, which later calls onMapReady on this
        // fragment.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);
        requireActivity().registerComponentCallbacks(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        MapUtils.moveToDefaultIfZero(map);
        map.getUiSettings().setMapToolbarEnabled(false);
        mapHelper = new MarkerSelectionHandler(map);

        clusterManager = MapUtils.createClusterManager(requireContext(), binding.mapView, map, mapHelper);
        clusterManager.setOnClusterItemClickListener(item -> onClusterItemClick((ListingClusterItem) item));
        map.setOnCameraIdleListener(this::onCameraIdle);
        map.setOnInfoWindowClickListener(clusterManager);
        map.setOnMapClickListener(this::onMapClick);
        refreshMarkers();
    }
}
