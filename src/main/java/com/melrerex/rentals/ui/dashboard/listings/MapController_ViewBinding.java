/*
 * Binds MapController's map view, search button and error container from a root view, and sends
 * taps on the search button to onSearchButtonClick; unbind undoes both.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.melrerex.rentals.R;

public class MapController_ViewBinding implements Unbinder {
  private MapController target;

  /**
   * Kept so that unbind can remove the click listener after the controller's own fields have been
   * cleared.
   */
  private View searchButtonView;

  public MapController_ViewBinding(final MapController target, View source) {
    this.target = target;

    target.mapView = Utils.d(source, R.id.map_view, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onSearchButtonClick'");
    target.searchButton = Utils.b(view, R.id.search_button, "field 'searchButton'", TextView.class);
    searchButtonView = view;
    // ButterKnife's debouncing listener ignores taps that come too quickly after the last one, so
    // rapid taps do not start several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchButtonClick();
      }
    });
    target.errorContainer = Utils.d(source, R.id.error_container, "field 'errorContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MapController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw at the check above.
    this.target = null;

    target.mapView = null;
    target.searchButton = null;
    target.errorContainer = null;

    // Removing the listener stops the button from keeping a reference to the listener, which
    // refers to the unbound controller.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
