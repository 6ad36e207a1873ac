/*
 * Binds details_school_item: a LinearLayout root with a name text view, a type text view and a
 * LinearLayout rating container. inflate always goes through bind, which checks the three ids in
 * order and reports the first absent one by resource name in a NullPointerException. On success,
 * the private constructor stores the views in final fields.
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
 * One school: name, type and a row of stars and medals.
 */
public final class SchoolItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeText;

  /**
   * Kept as a LinearLayout so children can be added to it or removed from it directly; bind only
   * fetches it and adds nothing.
   */
  @NonNull
  public final LinearLayout ratingContainer;

  private SchoolItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView typeText, @NonNull LinearLayout ratingContainer) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.typeText = typeText;
    this.ratingContainer = ratingContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout attributes in the
    // XML are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_school_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.ratingContainer;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      return new SchoolItemBinding((LinearLayout) rootView, nameText, typeText, ratingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
