/*
 * Binds the broker agents layout, exposing its root for adding agent cards and the show-all
 * button, which bind requires to be present.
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
 * A broker's agent cards; the cards go in ahead of the last two children.
 */
public final class BrokerAgentsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button showAllButton;

  private BrokerAgentsBinding(@NonNull LinearLayout rootView, @NonNull Button showAllButton) {
    this.rootView = rootView;
    this.showAllButton = showAllButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerAgentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerAgentsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the LinearLayout root is what bind receives. When
    // attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.details_broker_agents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerAgentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // showAllButton is the one required child; the cards added later are not looked up here.
      id = R.id.showAllButton;
      Button showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the getRoot return type.
      return new BrokerAgentsBinding((LinearLayout) rootView, showAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
