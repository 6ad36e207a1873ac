/*
 * Holds one place result: a full address, two display lines, a point, a viewport box and a list of
 * type strings. The constructor sets every field once, and the class has getters but no setters,
 * so a place does not change after it is built. toString returns the full address, so anything
 * that renders a place through toString shows that address.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class MapboxPlace {

    private String             address;
    private String             firstLine;
    private String             secondLine;
    private LatLng             latLng;
    private LatLngBounds       viewport;
    /**
     * The list reference is stored exactly as passed, so later changes the caller makes to that
     * list show through getTypes.
     */
    private List<String>       types;

    public MapboxPlace(String address,
                       String firstLine,
                       String secondLine,
                       LatLng latLng,
                       LatLngBounds viewport,
                       List<String> types) {
        this.address = address;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.latLng = latLng;
        this.viewport = viewport;
        this.types = types;
    }

    public String getAddress() {
        return address;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public List<String> getTypes() {
        return types;
    }

    public LatLngBounds getViewport() {
        return viewport;
    }

    @Override
    public String toString() {
        return address;
    }
}
