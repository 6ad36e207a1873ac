/*
 * Declares what CyteVanFragment needs from its parent fragment: listings, map padding, the
 * location policy, an area-search callback, and registration of the map fragment with its panel
 * container.
 */
package cytevan;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Host of the listing map fragment.
 */
public interface MapHost {
    void searchArea(LatLngBounds bounds, String cameraMovedMessage);

    boolean isLocationAllowed();

    Rect getSlideRect();

    Rect getMapPadding();

    List getListings();

    void registerFragment(Fragment mapFragment, ViewGroup mapContainer);
}
