/*
 * Binds the amenity group layout. bind finds the title, the show-more container and its label
 * under the root and keeps them as final public fields, throwing if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * An amenity group: title, rows ahead of the last two children, show-more row.
 */
public final class AmenitiesHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * showMoreView and showMoreText are separate lookups; bind fails if either is missing, even when
   * the other is present.
   */
  @NonNull
  public final LinearLayout showMoreView;

  @NonNull
  public final TextView showMoreText;

  private AmenitiesHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull LinearLayout showMoreView, @NonNull TextView showMoreText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.showMoreView = showMoreView;
    this.showMoreText = showMoreText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmenitiesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmenitiesHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the group's own LinearLayout. addView then
    // attaches it on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.details_amenities_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmenitiesHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order titleText, showMoreView, showMoreText and stop at the first one
    // missing, so only that one is reported.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.showMoreView;
      LinearLayout showMoreView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreView == null) {
        break missingId;
      }

      id = R.id.showMoreText;
      TextView showMoreText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      return new AmenitiesHeaderBinding((LinearLayout) rootView, titleText, showMoreView, showMoreText);
    }
    // The exception is a NullPointerException carrying the missing view's resource name, not a
    // null dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
