// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdateFactory): needs the
// Play services host program these machines lack; builds camera steps, newLatLngBounds computing the
// Web-Mercator zoom that fits the bounds into the map view less the padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, map) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, map) -> new CameraPosition.Builder(current).target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition.Builder(current).target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((current, map) -> new CameraPosition.Builder(current).zoom(current.zoom + amount).build());
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition.Builder(current).zoom(zoom).build());
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((current, map) -> {
            Projection projection = map.getProjection();
            android.graphics.Point center = projection.toScreenLocation(current.target);
            LatLng target = projection.fromScreenLocation(
                    new android.graphics.Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
            return new CameraPosition.Builder(current).target(target).build();
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, map) -> {
            if (map.viewWidth() == 0 || map.viewHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.  Either wait until layout has occurred "
                        + "or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify the map's dimensions.");
            }
            int[] mapPadding = map.padding();
            return fit(current, bounds, map.density(),
                    map.viewWidth() - mapPadding[0] - mapPadding[2] - 2 * padding,
                    map.viewHeight() - mapPadding[1] - mapPadding[3] - 2 * padding);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, map) -> fit(current, bounds, map.density(), width - 2 * padding, height - 2 * padding));
    }

    private static CameraPosition fit(CameraPosition current, LatLngBounds bounds, float density, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double unitWorld = Projection.worldSize(0, density);
        double north = Projection.y(bounds.northeast.latitude, unitWorld);
        double south = Projection.y(bounds.southwest.latitude, unitWorld);
        double latZoom = log2(height / (south - north));
        double lngZoom = log2(width / (lngSpan / 360.0 * unitWorld));
        float zoom = (float) Math.min(latZoom, lngZoom);
        double centerLng = bounds.southwest.longitude + lngSpan / 2;
        LatLng center = new LatLng(Projection.latitude((north + south) / 2, unitWorld), centerLng);
        return new CameraPosition(center, zoom, 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
