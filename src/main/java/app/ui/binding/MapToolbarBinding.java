/*
 * Binds the map_toolbar layout, a FrameLayout root with a MapView and an androidx Toolbar. bind
 * looks both up by id, map first, and throws on the first missing one; inflate builds the layout
 * and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.melrerex.rentals.R;

public final class MapToolbarBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Toolbar toolbar;

  private MapToolbarBinding(@NonNull FrameLayout root, @NonNull MapView mapView,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The result is cast to the androidx Toolbar on assignment, so a different Toolbar class
      // under this id raises ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MapToolbarBinding((FrameLayout) rootView, mapView, toolbar);
    }
    // If map_view is missing it is reported even when toolbar is missing too, since the lookups
    // stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MapToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
