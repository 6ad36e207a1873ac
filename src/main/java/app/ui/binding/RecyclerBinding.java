/*
 * Binds the list layout: the root FrameLayout and the RecyclerView found under the list id. It is
 * created either by inflate or by calling bind on an existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class RecyclerBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  public final RecyclerView list;

  private RecyclerBinding(FrameLayout rootView, FrameLayout frame, RecyclerView list) {
    this.rootView = rootView;
    this.frame = frame;
    this.list = list;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so its own root is returned; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its resource name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view exception.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // frame is passed twice, so rootView and frame are the same object.
      return new RecyclerBinding(frame, frame, list);
    }
    // Only one break exists, so id is always R.id.list here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
