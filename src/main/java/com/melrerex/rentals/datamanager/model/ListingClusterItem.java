/*
 * Wraps a Listing as a ClusterItem for the Google Maps Android clustering utility, using the
 * listing's LatLng as the marker position. Title, snippet and z-index are always null.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ListingClusterItem implements ClusterItem {

    private Listing listing;

    public ListingClusterItem(Listing listing) {
        this.listing = listing;
    }

    @Override
    public LatLng getPosition() {
        return listing.latLng();
    }

    public Listing listing() {
        return listing;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }
}
