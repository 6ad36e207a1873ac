/*
 * Binds the details_key_value_table layout, exposing its LinearLayout root and a title text view.
 * Both inflate overloads and bind follow one path: inflate without attaching, call addView only if
 * asked, then bind. bind throws a NullPointerException naming R.id.titleText's resource if that
 * view is absent.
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
 * A titled table; rows go in ahead of the last child.
 */
public final class OfficeHoursBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child with a field, so rows added to the root later are reached through getRoot.
   */
  @NonNull
  public final TextView titleText;

  private OfficeHoursBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfficeHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfficeHoursBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_key_value_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfficeHoursBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // With a single lookup, the labeled block has only one way out. The cast requires the root
      // to be a LinearLayout.
      return new OfficeHoursBinding((LinearLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
