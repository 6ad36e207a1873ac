/*
 * Binds the search_bar layout to a container, a text input, a clear icon and a toolbar, either by
 * inflating it or by wrapping an existing root. bind looks up the four children in that order and
 * throws, naming the first missing id. The root must be a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final EditText input;

  public final ImageView clearButton;

  public final Toolbar toolbar;

  private SearchBarBinding(FrameLayout rootView, FrameLayout container, EditText input,
      ImageView clearButton, Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.input = input;
    this.clearButton = clearButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as the source of layout params and returns the layout root;
    // if attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out here with id set to the resource that was not found.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // input is found under the first_input id, so it binds whichever EditText carries that id in
      // this layout.
      id = R.id.first_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed.
      return new SearchBarBinding((FrameLayout) rootView, container, input, clearButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
