/*
 * Connects a SearchController to its inflated layout. The constructor stores each required view in
 * the controller's fields. The address text, the location button and the filters FAB each get a
 * debounced click listener that calls the matching controller method. Those three views are also
 * kept here so that unbind can detach their listeners. unbind may run once: it nulls every bound
 * field in the controller and removes the three listeners, after which the controller's handlers
 * no longer reach these views.
 */
package com.melrerex.rentals.ui.dashboard.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.ContextualLoaderView;
import com.melrerex.rentals.ui.base.view.GoodSpinner;

public class SearchController_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw.
   */
  private SearchController target;

  /**
   * Kept only so unbind can remove the click listener; the controller's own addressText field is
   * the same view.
   */
  private View addressTextView;

  private View myLocationButtonView;

  private View filtersFabView;

  public SearchController_ViewBinding(final SearchController target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is looked up once and used both as the typed field and as the click target.
    // castView fails if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.address_text, "field 'addressText' and method 'onAddressTextClick'");
    target.addressText = Utils.castView(view, R.id.address_text, "field 'addressText'", TextView.class);
    addressTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressTextClick();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ContextualLoaderView.class);
    // The same view backs both the field and the click handler. The debounced listener suppresses
    // rapid repeat taps before they reach the permission request.
    view = Utils.findRequiredView(source, R.id.my_location_button, "field 'myLocationButton' and method 'onMyLocationButtonClick'");
    target.myLocationButton = Utils.castView(view, R.id.my_location_button, "field 'myLocationButton'", ImageView.class);
    myLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyLocationButtonClick();
      }
    });
    target.priceSpinners = Utils.findRequiredViewAsType(source, R.id.price_spinners, "field 'priceSpinners'", LinearLayout.class);
    target.priceMinSpinner = Utils.findRequiredViewAsType(source, R.id.price_min_spinner, "field 'priceMinSpinner'", GoodSpinner.class);
    target.priceMaxSpinner = Utils.findRequiredViewAsType(source, R.id.price_max_spinner, "field 'priceMaxSpinner'", GoodSpinner.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", FrameLayout.class);
    // The FAB is bound as a field and a click target, and the controller also shows, hides and
    // anchors a hint prompt to it.
    view = Utils.findRequiredView(source, R.id.filters_fab, "field 'filtersFAB' and method 'onFiltersFabClick'");
    target.filtersFAB = Utils.castView(view, R.id.filters_fab, "field 'filtersFAB'", FloatingActionButton.class);
    filtersFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFiltersFabClick();
      }
    });
    target.toastMessageText = Utils.findRequiredViewAsType(source, R.id.toast_message_text, "field 'toastMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the controller holds none of the released
    // views. Controller code that may run later checks these fields for null.
    target.toolbar = null;
    target.addressText = null;
    target.loader = null;
    target.myLocationButton = null;
    target.priceSpinners = null;
    target.priceMinSpinner = null;
    target.priceMaxSpinner = null;
    target.mapLayout = null;
    target.listLayout = null;
    target.filtersFAB = null;
    target.toastMessageText = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the controller.
    addressTextView.setOnClickListener(null);
    addressTextView = null;
    myLocationButtonView.setOnClickListener(null);
    myLocationButtonView = null;
    filtersFabView.setOnClickListener(null);
    filtersFabView = null;
  }
}
