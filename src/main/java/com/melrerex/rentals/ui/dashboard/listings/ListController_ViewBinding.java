/*
 * Binds ListController's recycler view field to the EmptyViewRecyclerView with id recycler_view,
 * failing if it is missing or has another type, and unbind nulls it again.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.EmptyViewRecyclerView;

public class ListController_ViewBinding implements Unbinder {
  private ListController target;

  public ListController_ViewBinding(ListController target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EmptyViewRecyclerView.class);
  }

  @Override
  public void unbind() {
    ListController target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
