package cytevan;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Receives bounds to move the map camera to.
 */
public interface BoundsListener {
    /**
     * CyteVanFragment ignores the call while its map or the bounds are null.
     */
    void moveCameraTo(LatLngBounds bounds);
}
