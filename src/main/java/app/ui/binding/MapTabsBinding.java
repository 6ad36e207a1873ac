/*
 * Binds the map_tabs layout. bind looks up seven views by id, and for the included_bar view it
 * builds a nested MapActionsBinding over that subtree, which the actions field exposes. The root
 * FrameLayout comes back from getRoot and is also exposed as mapContainer, which is not looked up.
 * Any missing id stops bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class MapTabsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding built over the included_bar subtree, so its views are reached through this
   * field, not through fields of this class.
   */
  @NonNull
  public final MapActionsBinding actions;

  /**
   * Same object as the root, taken by a cast, not by id.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter names differ from the fields they fill: titleText goes into address and includedBar
   * into actions.
   */
  private MapTabsBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull AppBarLayout appBar, @NonNull MapActionsBinding includedBar,
      @NonNull FrameLayout mapContainer, @NonNull FloatingActionButton fab,
      @NonNull MapView mapView, @NonNull TabLayout tabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.address = titleText;
    this.appBar = appBar;
    this.actions = includedBar;
    this.mapContainer = mapContainer;
    this.fab = fab;
    this.mapView = mapView;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static MapTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; with a null parent,
    // attachToParent must be false, since addView is called on parent.
    View view = inflater.inflate(R.layout.map_tabs, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static MapTabsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run title_text, app_bar, included_bar, fab, map_view, tabs, toolbar; the first null
    // breaks to the throw. For example, if fab and tabs are both missing, fab is the one named.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.included_bar);
      if (includedBar == null) {
        break missingId;
      }
      // Runs only after the include's root is found, and searches only that subtree. An exception
      // thrown from it leaves this method directly, not through the missing-view message below.
      MapActionsBinding binding_includedBar = MapActionsBinding.bind(includedBar);

      // A cast with no lookup, so id is not updated; a non-FrameLayout root throws
      // ClassCastException here while id still holds R.id.included_bar.
      FrameLayout mapContainer = (FrameLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The binding only finds the MapView; nothing here calls its lifecycle methods.
      MapView mapView = ViewBindings.findChildViewById(rootView, R.id.map_view);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new MapTabsBinding((FrameLayout) rootView, titleText, appBar,
          binding_includedBar, mapContainer, fab, mapView, tabs, toolbar);
    }
    // id holds the id of the failed lookup; getResourceName gives its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
