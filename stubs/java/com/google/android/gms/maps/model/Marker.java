// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker): needs the Play
// services host program these machines lack; a marker on the stand-in GoogleMap, keeping the state
// its options and setters give it until it is removed.
package com.google.android.gms.maps.model;

/**
 * Keeps each value from its options and setters in plain fields and draws nothing. The Host hears
 * of removal only once, however often remove is called, and of each shown info window.
 * showInfoWindow does nothing after removal or while the marker is hidden, and setVisible(false)
 * clears the shown flag.
 */
public final class Marker {

    /** What the owning map does when a marker is removed or opens its info window. */
    public interface Host {
        void onRemove(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final String id;
    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private float alpha;
    private float rotation;
    private float zIndex;
    private boolean visible;
    private boolean draggable;
    private boolean flat;
    private boolean infoWindowShown;
    private boolean removed;
    private Object tag;

    /** Made by the stand-in GoogleMap's addMarker. */
    public Marker(String id, MarkerOptions options, Host host) {
        this.id = id;
        this.host = host;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        alpha = options.getAlpha();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        draggable = options.isDraggable();
        flat = options.isFlat();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            host.onRemove(this);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
    }

    /** The icon last set; not in the real API (lets a run see what the marker draws). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        if (!removed && visible) {
            infoWindowShown = true;
            host.onShowInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
