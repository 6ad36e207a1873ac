/*
 * Keeps a LatLngBounds as four plain double fields copied from its southwest and northeast
 * corners, and can rebuild a LatLngBounds from them later.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class SavedLatLngBounds {

    private double southwestLatitude;
    private double southwestLongitude;
    private double northeastLatitude;
    private double northeastLongitude;

    /**
     * Reads both corners straight away, so a null bounds argument fails here with a
     * NullPointerException.
     */
    public SavedLatLngBounds(LatLngBounds latLngBounds) {
        this.southwestLatitude = latLngBounds.southwest.latitude;
        this.southwestLongitude = latLngBounds.southwest.longitude;
        this.northeastLatitude = latLngBounds.northeast.latitude;
        this.northeastLongitude = latLngBounds.northeast.longitude;
    }

    /**
     * Includes the two stored corners in a fresh builder, so the result is rebuilt from the copied
     * values and not from the original object.
     */
    public LatLngBounds buildLatLngBounds() {
        return LatLngBounds.builder()
                .include(new LatLng(southwestLatitude, southwestLongitude))
                .include(new LatLng(northeastLatitude, northeastLongitude))
                .build();
    }

}
