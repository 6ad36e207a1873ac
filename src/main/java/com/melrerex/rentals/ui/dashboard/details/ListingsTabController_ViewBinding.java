/*
 * Binds a ListingsTabController's recycler view from the given source view by resource ID. unbind
 * nulls that field and may run only once.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ListingsTabController_ViewBinding implements Unbinder {
  private ListingsTabController target;

  public ListingsTabController_ViewBinding(ListingsTabController target, View source) {
    this.target = target;

    target.recyclerView = Utils.d(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListingsTabController target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
