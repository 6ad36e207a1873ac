/*
 * Wraps the check icon and label of a merge layout whose views sit directly inside a parent
 * ViewGroup. create inflates the layout into that parent and then calls bind, which finds both
 * views by id and keeps the parent as the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.view_checkable_button, a merge layout: its label and check icon become children
 * of the onboarding button given as parent, which is also the root.
 */
public final class CheckableButtonBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView label;

  private CheckableButtonBinding(@NonNull ViewGroup rootView, @NonNull ImageView checkIcon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.label = label;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * Inflates the merge layout into parent and binds it.
   */
  @NonNull
  public static CheckableButtonBinding create(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own and needs a parent to attach to, so a null parent is
    // rejected here with a NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_checkable_button, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckableButtonBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the first view not
    // found. With no label, for example, the message ends in the resource name of R.id.label.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new CheckableButtonBinding((ViewGroup) rootView, checkIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
