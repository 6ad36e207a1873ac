// Stand-in for Google Play services maps (com.google.android.gms.maps.model.VisibleRegion): needs the
// Play services host program these machines lack; the four corners of the map view and their bounds.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VisibleRegion && ((VisibleRegion) o).latLngBounds.equals(latLngBounds)
                && ((VisibleRegion) o).nearLeft.equals(nearLeft) && ((VisibleRegion) o).farRight.equals(farRight);
    }

    @Override
    public int hashCode() {
        return latLngBounds.hashCode();
    }
}
