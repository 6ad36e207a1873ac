/*
 * Binds DashboardController's three bottom-bar buttons and its view pager from the source view.
 * Each button's click is routed to onButtonClick through a DebouncingOnClickListener, which casts
 * the clicked view to BottomBarButton. The button views are also kept in fields of this binding,
 * so unbind can remove their listeners after it clears the controller's fields. Each lookup throws
 * if its id is missing or its view has the wrong type.
 */
package com.melrerex.rentals.ui.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.BottomBarButton;
import com.melrerex.rentals.ui.base.view.NonSwipeableViewPager;

public class DashboardController_ViewBinding implements Unbinder {
  private DashboardController target;

  /**
   * Kept here, separate from the target's fields, because unbind nulls those fields before it
   * detaches the listeners.
   */
  private View searchButtonView;

  private View favoritesButtonView;

  private View profileButtonView;

  public DashboardController_ViewBinding(final DashboardController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onButtonClick'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", BottomBarButton.class);
    searchButtonView = view;
    // The same listener pattern is used for all three buttons, and onButtonClick tells them apart
    // by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the BottomBarButton parameter and fails if the
        // view has any other type.
        target.onButtonClick(Utils.castParam(p0, "doClick", 0, "onButtonClick", 0, BottomBarButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.favorites_button, "field 'favoritesButton' and method 'onButtonClick'");
    target.favoritesButton = Utils.castView(view, R.id.favorites_button, "field 'favoritesButton'", BottomBarButton.class);
    favoritesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(Utils.castParam(p0, "doClick", 0, "onButtonClick", 0, BottomBarButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_button, "field 'profileButton' and method 'onButtonClick'");
    target.profileButton = Utils.castView(view, R.id.profile_button, "field 'profileButton'", BottomBarButton.class);
    profileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(Utils.castParam(p0, "doClick", 0, "onButtonClick", 0, BottomBarButton.class));
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NonSwipeableViewPager.class);
  }

  @Override
  public void unbind() {
    DashboardController target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
    target.favoritesButton = null;
    target.profileButton = null;
    target.viewPager = null;

    // Removing the listeners stops a later tap on a retained view from calling into a controller
    // whose bound fields are already null.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    favoritesButtonView.setOnClickListener(null);
    favoritesButtonView = null;
    profileButtonView.setOnClickListener(null);
    profileButtonView = null;
  }
}
