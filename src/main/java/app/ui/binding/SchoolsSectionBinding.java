/*
 * Binds details_schools_section, whose LinearLayout root has one child with a field, the view-all
 * Button. inflate and bind share one path. bind checks only R.id.viewAllButton, so the root's
 * other children are not validated and must be reached through getRoot.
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
 * Assigned schools, ahead of the last two children, and a view-all button.
 */
public final class SchoolsSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button viewAllButton;

  private SchoolsSectionBinding(@NonNull LinearLayout rootView, @NonNull Button viewAllButton) {
    this.rootView = rootView;
    this.viewAllButton = viewAllButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolsSectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_schools_section, parent, false);
    // addView with no index appends, so the section becomes the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolsSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewAllButton;
      Button viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      // Only one lookup can fail, so any error thrown from this bind names R.id.viewAllButton.
      return new SchoolsSectionBinding((LinearLayout) rootView, viewAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
