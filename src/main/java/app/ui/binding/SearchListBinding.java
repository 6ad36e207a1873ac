/*
 * Binds the search_list layout: a LinearLayout with a text input, a clear icon, an empty-state
 * text, a RecyclerView and a toolbar. inflate creates the tree, attaches it if asked, and passes
 * it to bind. bind resolves the five children in order and throws an exception naming the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.melrerex.rentals.R;

public final class SearchListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final Toolbar toolbar;

  private SearchListBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull ImageView clearIcon, @NonNull TextView emptyText,
      @NonNull RecyclerView resultsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearIcon = clearIcon;
    this.emptyText = emptyText;
    this.resultsList = resultsList;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent with attachToParent false: no layout params from a container and no attach.
   */
  public static SearchListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the attach only happens through addView, which needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static SearchListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run title_text, clear_icon, empty_text, list, toolbar; if clear_icon and list are
    // both missing, clear_icon is named.
    missingId: {
      id = R.id.title_text;
      // The input is looked up under title_text, not an id matching its field name, and cast to
      // EditText at this assignment.
      EditText searchInput = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, R.id.clear_icon);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list;
      // resultsList is found under the list id; renaming the field does not change which view is
      // fetched.
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, R.id.list);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up; it must be a LinearLayout.
      return new SearchListBinding((LinearLayout) rootView, searchInput, clearIcon,
          emptyText, resultsList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
