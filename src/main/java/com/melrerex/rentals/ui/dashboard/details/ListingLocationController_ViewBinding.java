/*
 * Binds a ListingLocationController's toolbar, tab layout, map view and address text from the
 * given source view. It also connects five views to the controller's handlers: a long-press
 * listener on the address text and debounced click listeners on the location, directions, drive
 * time and street view buttons. unbind nulls the four fields, detaches every listener and may run
 * only once.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;

public class ListingLocationController_ViewBinding implements Unbinder {
  private ListingLocationController target;

  /**
   * Each of these fields keeps a view that carries a listener, so unbind can detach it. Only
   * addressText also has a field on the target.
   */
  private View viewAddressText;

  private View viewDirectionsButton;

  private View viewLocationFab;

  private View viewDriveTimeButton;

  private View viewStreetViewButton;

  public ListingLocationController_ViewBinding(final ListingLocationController target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.d(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mapView = Utils.d(source, R.id.map_view, "field 'mapView'", MapView.class);
    // The address text gets a plain long-click listener with no debouncing. The controller's
    // return value is passed back to decide whether the press is consumed.
    view = Utils.findRequiredView(source, R.id.address_text, "field 'addressText' and method 'onAddressTextLongClick'");
    target.addressText = Utils.b(view, R.id.address_text, "field 'addressText'", TextView.class);
    viewAddressText = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onAddressTextLongClick();
      }
    });
    // The location button is looked up only to attach its listener, so it has no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.location_fab, "method 'onLocationFabClick'");
    viewLocationFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.directions_button, "method 'onDirectionsButtonClick'");
    viewDirectionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDirectionsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_time_button, "method 'onDriveTimeButtonClick'");
    viewDriveTimeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDriveTimeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.street_view_button, "method 'onStreetViewButtonClick'");
    viewStreetViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStreetViewButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ListingLocationController target = this.target;
    // Clearing target first makes a repeated unbind throw, instead of failing on listener views
    // that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.mapView = null;
    target.addressText = null;

    // Listeners are removed through this binding's own view references, since the target's fields
    // were nulled just above.
    viewAddressText.setOnLongClickListener(null);
    viewAddressText = null;
    viewLocationFab.setOnClickListener(null);
    viewLocationFab = null;
    viewDirectionsButton.setOnClickListener(null);
    viewDirectionsButton = null;
    viewDriveTimeButton.setOnClickListener(null);
    viewDriveTimeButton = null;
    viewStreetViewButton.setOnClickListener(null);
    viewStreetViewButton = null;
  }
}
