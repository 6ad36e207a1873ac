package com.melrerex.rentals.datamanager.model;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * A stored search filter. Its area is kept as a SavedLatLngBounds of four plain doubles and turned
 * back into a LatLngBounds on each read.
 */
public class SavedFilter {

    /**
     * The coordinates of the area the filter is limited to.<br /><br />
     * This member may be null if the filter does not use coordinates.
     */
    private SavedLatLngBounds latLngBounds;

    /**
     * The maximum value in a range.
     */
    private String            maxValue;

    /**
     * The minimum value in a range or a single point value.
     */
    private String            minValue;

    /**
     * The name of the field searched.
     */
    private String            name;

    /**
     * Whether or not the filter represents a range of values.
     */
    private int               rangeValue;

    /**
     * The list of IDs selected by the user that should be included in the filter.
     */
    private List<Integer>     selectionValue;

    /**
     * The value of the filter.
     */
    private String            value;

    /**
     * Builds a new LatLngBounds on every call, so callers never share an instance; null when no
     * area was stored.
     */
    public LatLngBounds getLatLngBounds() {
        return latLngBounds != null ? latLngBounds.buildLatLngBounds() : null;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public int getRangeValue() {
        return rangeValue;
    }

    public List<Integer> getSelectionValue() {
        return selectionValue;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null is ignored rather than clearing the area, so once bounds are set this setter cannot
     * remove them.
     */
    public void setLatLngBounds(LatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            this.latLngBounds = new SavedLatLngBounds(latLngBounds);
        }
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRangeValue(int rangeValue) {
        this.rangeValue = rangeValue;
    }

    public void setSelectionValue(List<Integer> selectionValue) {
        this.selectionValue = selectionValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
