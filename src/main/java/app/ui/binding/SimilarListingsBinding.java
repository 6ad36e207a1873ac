/*
 * Gives typed access to details_similar_listings: a LinearLayout root with two RecyclerViews, each
 * under its own title. The inflate overloads create the hierarchy and call bind. bind checks
 * similarTitle, similarList, nearbyTitle and nearbyList in that order, and throws a
 * NullPointerException naming the first id that has no view. The binding only hands out the views;
 * it sets no adapter or layout manager on either list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Similar listings and nearby apartments, each a title over a list.
 */
public final class SimilarListingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView similarTitle;

  /**
   * An androidx RecyclerView, which shows nothing until an adapter and a layout manager are set on
   * it.
   */
  @NonNull
  public final RecyclerView similarList;

  @NonNull
  public final TextView nearbyTitle;

  @NonNull
  public final RecyclerView nearbyList;

  private SimilarListingsBinding(@NonNull LinearLayout rootView, @NonNull TextView similarTitle, @NonNull RecyclerView similarList, @NonNull TextView nearbyTitle, @NonNull RecyclerView nearbyList) {
    this.rootView = rootView;
    this.similarTitle = similarTitle;
    this.similarList = similarList;
    this.nearbyTitle = nearbyTitle;
    this.nearbyList = nearbyList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimilarListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimilarListingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_similar_listings, parent, false);
    // Because parent was passed to inflate, the root already carries layout params built for
    // parent, and addView keeps those params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimilarListingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.similarTitle;
      TextView similarTitle = ViewBindings.findChildViewById(rootView, id);
      if (similarTitle == null) {
        break missingId;
      }

      id = R.id.similarList;
      RecyclerView similarList = ViewBindings.findChildViewById(rootView, id);
      if (similarList == null) {
        break missingId;
      }

      id = R.id.nearbyTitle;
      TextView nearbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyTitle == null) {
        break missingId;
      }

      id = R.id.nearbyList;
      RecyclerView nearbyList = ViewBindings.findChildViewById(rootView, id);
      if (nearbyList == null) {
        break missingId;
      }

      return new SimilarListingsBinding((LinearLayout) rootView, similarTitle, similarList, nearbyTitle, nearbyList);
    }
    // id is the lookup that failed. For example, a layout without nearbyList exits after four
    // lookups, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
