/*
 * Binds the broker description layout. bind finds the container and the description text under the
 * root and keeps them as final fields for the caller to fill and wire up.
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
 * A broker's description; the container opens the full text.
 */
public final class BrokerDescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container is found by id among the descendants, so it is a different view from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionText;

  private BrokerDescriptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerDescriptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached returns the description layout's own root. addView attaches it only if
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.details_broker_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is checked before descriptionText, so a layout missing both reports container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new BrokerDescriptionBinding((LinearLayout) rootView, container, descriptionText);
    }
    // The message is built from the last id tried, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
