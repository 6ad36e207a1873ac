/*
 * Binds the search_form layout to a title, two text inputs, an icon and a toolbar. It is built
 * either through inflate or by calling bind on an existing root, which must be a FrameLayout. bind
 * checks five ids in a fixed order and throws at the first missing one, so a returned binding has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class SearchFormBinding {
  private final FrameLayout rootView;

  public final TextView title;

  public final EditText input;

  public final ImageView icon;

  public final Toolbar toolbar;

  public final EditText secondInput;

  private SearchFormBinding(FrameLayout rootView, TextView title, EditText input, ImageView icon,
      Toolbar toolbar, EditText secondInput) {
    this.rootView = rootView;
    this.title = title;
    this.input = input;
    this.icon = icon;
    this.toolbar = toolbar;
    this.secondInput = secondInput;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.search_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFormBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Any null lookup breaks out of this block, so the return is skipped and id still holds the id
    // that failed.
    missingId: {
      // title is read from the first_label id, and that view must be a TextView.
      id = R.id.first_label;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // input maps to second_input and secondInput to second_input2; keep these ids when editing
      // the layout.
      id = R.id.second_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The icon is found under the icon1 id.
      id = R.id.icon1;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.second_input2;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      return new SearchFormBinding((FrameLayout) rootView, title, input, icon, toolbar,
          secondInput);
    }
    // For example, if second_input2 is absent, id is still R.id.second_input2, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
