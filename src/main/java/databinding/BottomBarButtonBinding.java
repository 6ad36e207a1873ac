/*
 * Binds the icon and label of a merge layout placed directly in a parent ViewGroup, with that
 * parent as root. inflate fills the parent and then calls bind. bind can also be called on its
 * own, on a parent whose children are already in place.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.view_bottom_bar_button, a merge layout: its icon and label become children of
 * the BottomBarButton given as parent, which is also the root.
 */
public final class BottomBarButtonBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private BottomBarButtonBinding(@NonNull ViewGroup rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merge content must attach to a real parent, so null is rejected before any inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_bottom_bar_button, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomBarButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then label. id tracks the current lookup, so the thrown message
    // names the first view missing; when both are absent it names R.id.icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new BottomBarButtonBinding((ViewGroup) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
