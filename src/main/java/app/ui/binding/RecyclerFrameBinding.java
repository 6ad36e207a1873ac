/*
 * Binds the recycler_frame layout: a FrameLayout root exposed both through getRoot and the content
 * field, and a RecyclerView found by the list id. inflate creates the tree and passes it to bind,
 * which throws an exception naming list if that view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.melrerex.rentals.R;

public final class RecyclerFrameBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root, obtained by a cast rather than a lookup.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RecyclerView list;

  private RecyclerFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.content = content;
    this.list = list;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RecyclerFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.recycler_frame, parent,
        false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static RecyclerFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a non-FrameLayout root throws
      // ClassCastException here and never reaches the missing-view message.
      FrameLayout content = (FrameLayout) rootView;

      // The only lookup; if it fails, the message names list.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      return new RecyclerFrameBinding((FrameLayout) rootView, content, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
