/*
 * Binds a selector sheet whose root is a LinearLayout holding a title, a RecyclerView list and a
 * confirm Button. The no-parent inflate delegates to the three-argument one, which inflates
 * detached, attaches on request and calls bind. bind finds title, list and button in that order
 * and throws naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.view_selector_dialog, the bottom sheet of a selector: title, option list and
 * confirm button in a LinearLayout root.
 */
public final class SelectorDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button confirmButton;

  private SelectorDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull RecyclerView list, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.title = title;
    this.list = list;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout inflates detached and the root's own layout attributes get no
    // LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the sheet's root, which the LinearLayout cast
    // in bind needs.
    View root = inflater.inflate(R.layout.view_selector_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the failing id in place. A layout
    // without the list reports R.id.list, even though the title was found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Every field is non-null at this point. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new SelectorDialogBinding((LinearLayout) rootView, title, list, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
