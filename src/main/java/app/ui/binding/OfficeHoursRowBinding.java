/*
 * Binds one row built from the details_key_value_row layout: a LinearLayout root holding two text
 * views, stored as dayText and hoursText. Each inflate overload ends in bind, which resolves both
 * views by id. If a view is missing, bind throws a NullPointerException naming whichever id was
 * absent first.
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
 * One table row: key and value.
 */
public final class OfficeHoursRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView hoursText;

  private OfficeHoursRowBinding(@NonNull LinearLayout rootView, @NonNull TextView dayText, @NonNull TextView hoursText) {
    this.rootView = rootView;
    this.dayText = dayText;
    this.hoursText = hoursText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfficeHoursRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Rows built here start detached because parent is null, and they must be added to a container
    // before they can show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfficeHoursRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_key_value_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfficeHoursRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      // Both views were found, so the binding is built. dayText is checked first, so if both ids
      // are absent the error names R.id.dayText.
      return new OfficeHoursRowBinding((LinearLayout) rootView, dayText, hoursText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
