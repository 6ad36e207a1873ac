/*
 * Extends MarkerManager to track at most one selected listing marker. Each click first unselects
 * the previous marker, then selects the clicked one if its tag is a Listing. Icons are redrawn
 * through MapUtils.setMarkerSelected before the normal click handling in the parent continues.
 */
package app.helpers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.collections.MarkerManager;

import com.melrerex.rentals.datamanager.model.Listing;

public class MarkerSelectionHandler extends MarkerManager {

  private Marker selectedMarker;

  public MarkerSelectionHandler(GoogleMap map)
  {
    super(map);
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    if (selectedMarker != null) {
      MapUtils.setMarkerSelected(selectedMarker, false);
      selectedMarker = null;
    }
    if (marker.getTag() != null) {
      if (marker.getTag() instanceof Listing) {
        selectedMarker = marker;
        MapUtils.setMarkerSelected(marker, true);
      }
    }

    return super.onMarkerClick(marker);
  }

  /**
   * Redraws the stored marker with the selected look without changing which marker is stored.
   */
  public void reapplySelection()
  {
    if (selectedMarker != null) {
      MapUtils.setMarkerSelected(selectedMarker, true);
    }
  }

  public void clearSelection()
  {
    if (selectedMarker != null) {
      MapUtils.setMarkerSelected(selectedMarker, false);
    }
    selectedMarker = null;
  }
}
