/*
 * Wraps the agent card layout, giving typed access to its photo, name text and rating container
 * after bind has confirmed all three exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * An agent row: photo, name and a star row filled in by the caller.
 */
public final class AgentCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout ratingLayout;

  private AgentCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView photo, @NonNull TextView nameText, @NonNull LinearLayout ratingLayout) {
    this.rootView = rootView;
    this.photo = photo;
    this.nameText = nameText;
    this.ratingLayout = ratingLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens explicitly
    // below, so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.details_agent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a null result breaks to the shared throw below with that
    // id.
    int id;
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      // Reached only when photo, nameText and ratingLayout are all non-null. The root must be a
      // LinearLayout or the cast fails.
      return new AgentCardBinding((LinearLayout) rootView, photo, nameText, ratingLayout);
    }
    // getResourceName maps the stored id back to its resource name, so the message says which of
    // the three views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
