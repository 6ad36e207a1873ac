/*
 * Gives typed access to the one link text view of the apartment link layout, found once by bind.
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
 * The link to the apartment data site.
 */
public final class ApartmentLinkBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView link;

  private ApartmentLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView link) {
    this.rootView = rootView;
    this.link = link;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApartmentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApartmentLinkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached, so this call returns its LinearLayout root. addView
    // attaches it afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.details_apartment_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApartmentLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link;
      // Searches only below rootView. If no descendant has this id, control leaves the labeled
      // block and the id is reported by name.
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and kept for getRoot.
      return new ApartmentLinkBinding((LinearLayout) rootView, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
