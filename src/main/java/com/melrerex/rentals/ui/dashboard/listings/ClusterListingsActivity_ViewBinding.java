/*
 * Binds ClusterListingsActivity's toolbar and recycler view fields to views found by id in the
 * source view, and unbind sets both back to null.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ClusterListingsActivity_ViewBinding implements Unbinder {
  private ClusterListingsActivity target;

  public ClusterListingsActivity_ViewBinding(ClusterListingsActivity target, View source) {
    this.target = target;

    // Both ids must be present in the source view with matching types, or the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClusterListingsActivity target = this.target;
    // Target is nulled on the first unbind, so calling it twice throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
