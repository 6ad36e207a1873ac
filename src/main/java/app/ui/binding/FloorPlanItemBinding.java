/*
 * Holds typed references to the views of the details_floor_plan_item layout, whose root is a
 * LinearLayout. Callers either inflate the layout with one of the two inflate overloads or wrap an
 * already inflated tree with bind, and both paths end in bind. bind looks up the frame, the image
 * and the three text views by id, and it fails fast with a NullPointerException that names the
 * first view it cannot find. The fields are final and set once by the private constructor, so a
 * binding keeps pointing at the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * A floor plan card: diagram in its frame, price, name and summary.
 */
public final class FloorPlanItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout diagramFrame;

  @NonNull
  public final ImageView diagram;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView summaryText;

  private FloorPlanItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout diagramFrame, @NonNull ImageView diagram, @NonNull TextView priceText, @NonNull TextView nameText, @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.diagramFrame = diagramFrame;
    this.diagram = diagram;
    this.priceText = priceText;
    this.nameText = nameText;
    this.summaryText = summaryText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloorPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloorPlanItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps bind working on the layout's own root,
    // because inflate with attach true would return parent instead; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.details_floor_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloorPlanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.diagramFrame;
      FrameLayout diagramFrame = ViewBindings.findChildViewById(rootView, id);
      if (diagramFrame == null) {
        break missingId;
      }

      id = R.id.diagram;
      ImageView diagram = ViewBindings.findChildViewById(rootView, id);
      if (diagram == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type throws
      // ClassCastException here instead of the missing-id error.
      return new FloorPlanItemBinding((LinearLayout) rootView, diagramFrame, diagram, priceText, nameText, summaryText);
    }
    // id still holds the lookup that failed. For example, if priceText is absent, the block exits
    // after the third lookup and the message carries R.id.priceText's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
