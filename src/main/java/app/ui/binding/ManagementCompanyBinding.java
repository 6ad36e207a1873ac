/*
 * Wraps details_management_company, a LinearLayout root that carries the company name, the phone
 * number, a call button, and an office hours title above a LinearLayout list. inflate, with or
 * without a parent, calls bind, and bind resolves the five children in declaration order. The
 * first id that has no view stops the search and is reported by resource name in a
 * NullPointerException. officeHoursList is typed as LinearLayout, so callers can add children to
 * it without a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * The management company card: name, phone, call button and office hours.
 */
public final class ManagementCompanyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final Button callButton;

  @NonNull
  public final TextView officeHoursTitle;

  @NonNull
  public final LinearLayout officeHoursList;

  private ManagementCompanyBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull Button callButton, @NonNull TextView officeHoursTitle, @NonNull LinearLayout officeHoursList) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.callButton = callButton;
    this.officeHoursTitle = officeHoursTitle;
    this.officeHoursList = officeHoursList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagementCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagementCompanyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Calling inflate with attach true would return parent rather than this layout's root. Keeping
    // attach false and calling addView separately means bind always receives the card's own root.
    View root = inflater.inflate(R.layout.details_management_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagementCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.callButton;
      // findChildViewById returns its generic type unchecked, so a view of another class under
      // this id fails with ClassCastException at this assignment, not with the missing-id error.
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.officeHoursTitle;
      TextView officeHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (officeHoursTitle == null) {
        break missingId;
      }

      id = R.id.officeHoursList;
      LinearLayout officeHoursList = ViewBindings.findChildViewById(rootView, id);
      if (officeHoursList == null) {
        break missingId;
      }

      return new ManagementCompanyBinding((LinearLayout) rootView, nameText, phoneText, callButton, officeHoursTitle, officeHoursList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
