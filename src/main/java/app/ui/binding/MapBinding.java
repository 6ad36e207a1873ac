/*
 * Binds the map layout, exposing its FrameLayout root, a map container, a MapView and a TextView.
 * bind finds the three children by id in order and throws on the first missing one; inflate builds
 * the layout and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.melrerex.rentals.R;

public final class MapBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView titleText;

  private MapBinding(@NonNull FrameLayout root, @NonNull FrameLayout mapContainer,
      @NonNull MapView mapView, @NonNull TextView titleText) {
    this.root = root;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.titleText = titleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it is the one reported as missing.
    int id;
    missingId: {
      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.third_tab;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a non-FrameLayout root then raises
      // ClassCastException.
      return new MapBinding((FrameLayout) rootView, mapContainer, mapView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent gives layout params; true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
