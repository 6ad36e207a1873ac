/*
 * Binds details_map_card, a RelativeLayout root with an overlay view, an address text view and an
 * included map actions block. bind looks up the overlay and the address directly. It then finds
 * the included block's view and hands it to MapActionsBinding.bind, storing that nested binding
 * instead of the raw view. A missing view at either level ends in a NullPointerException naming
 * the absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * A lite map in R.id.map with a click overlay, the address and the map actions.
 */
public final class MapCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mapOverlay;

  @NonNull
  public final TextView addressText;

  /**
   * A nested binding; its getRoot is the view found under R.id.mapActions.
   */
  @NonNull
  public final MapActionsBinding mapActions;

  private MapCardBinding(@NonNull RelativeLayout rootView, @NonNull View mapOverlay, @NonNull TextView addressText, @NonNull MapActionsBinding mapActions) {
    this.rootView = rootView;
    this.mapOverlay = mapOverlay;
    this.addressText = addressText;
    this.mapActions = mapActions;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_map_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapOverlay;
      View mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.mapActions;
      // Looked up as a plain View because only its children are needed. If this view is present
      // but lacks a button, the nested bind throws with that button's id, for example
      // R.id.driveTimeButton, rather than R.id.mapActions.
      View mapActions = ViewBindings.findChildViewById(rootView, id);
      if (mapActions == null) {
        break missingId;
      }
      MapActionsBinding binding_mapActions = MapActionsBinding.bind(mapActions);

      return new MapCardBinding((RelativeLayout) rootView, mapOverlay, addressText, binding_mapActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
