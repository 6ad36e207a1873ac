/*
 * Binds a floor plan group row, exposing its bed count and price range text views once bind has
 * found both below the root. inflate creates the row and can attach it to a parent.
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
 * One header row per floor plan group: bed count and price range.
 */
public final class FloorPlanGroupRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bedCountText;

  @NonNull
  public final TextView priceRangeText;

  private FloorPlanGroupRowBinding(@NonNull LinearLayout rootView, @NonNull TextView bedCountText, @NonNull TextView priceRangeText) {
    this.rootView = rootView;
    this.bedCountText = bedCountText;
    this.priceRangeText = priceRangeText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloorPlanGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloorPlanGroupRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the return value the row itself. addView then attaches it only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.details_floor_plan_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloorPlanGroupRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go bedCountText then priceRangeText; the first null one ends the block with its id
    // still set.
    missingId: {
      id = R.id.bedCountText;
      TextView bedCountText = ViewBindings.findChildViewById(rootView, id);
      if (bedCountText == null) {
        break missingId;
      }

      id = R.id.priceRangeText;
      TextView priceRangeText = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeText == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout for this cast to succeed.
      return new FloorPlanGroupRowBinding((LinearLayout) rootView, bedCountText, priceRangeText);
    }
    // For example, a row lacking priceRangeText produces a message ending in id/priceRangeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
