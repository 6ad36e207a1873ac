/*
 * Provides typed access to the three Button children of the details_map_actions layout. It can be
 * inflated on its own, and MapCardBinding also calls its bind on a view found inside the map card,
 * so the same lookups serve both a standalone copy and an included copy of the layout. A missing
 * button raises a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * The directions, drive time and street view buttons under a map.
 */
public final class MapActionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final Button driveTimeButton;

  @NonNull
  public final Button streetViewButton;

  private MapActionsBinding(@NonNull LinearLayout rootView, @NonNull Button directionsButton, @NonNull Button driveTimeButton, @NonNull Button streetViewButton) {
    this.rootView = rootView;
    this.directionsButton = directionsButton;
    this.driveTimeButton = driveTimeButton;
    this.streetViewButton = streetViewButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapActionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_map_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directionsButton;
      Button directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.driveTimeButton;
      Button driveTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (driveTimeButton == null) {
        break missingId;
      }

      id = R.id.streetViewButton;
      Button streetViewButton = ViewBindings.findChildViewById(rootView, id);
      if (streetViewButton == null) {
        break missingId;
      }

      return new MapActionsBinding((LinearLayout) rootView, directionsButton, driveTimeButton, streetViewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
