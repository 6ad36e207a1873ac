/*
 * Wraps the empty_recycler layout, a FrameLayout root holding one EmptyViewRecyclerView, and
 * exposes that list view; bind throws if it is absent, and inflate builds the layout and passes
 * its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.EmptyViewRecyclerView;

public final class EmptyRecyclerBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final EmptyViewRecyclerView recyclerView;

  private EmptyRecyclerBinding(@NonNull FrameLayout root,
      @NonNull EmptyViewRecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The lookup result is cast to EmptyViewRecyclerView on assignment, so a view of another
      // type under recycler_view raises ClassCastException instead of the missing-view error.
      EmptyViewRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new EmptyRecyclerBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.empty_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
