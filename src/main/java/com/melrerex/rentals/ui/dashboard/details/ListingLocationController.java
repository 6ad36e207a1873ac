/*
 * Shows a listing's location on a map, with a tab row that switches between map, traffic and
 * satellite views, an address bar that copies the address on long press, and buttons that pass the
 * listing to DetailsViewFactory for directions, drive time and street view. The ListingDetails
 * travel in the argument bundle under "LISTING_DETAILS". googleMap stays null until the map
 * arrives through getMapAsync, so the tab and location button handlers check for null first.
 * Component callbacks are registered when the view is bound and unregistered in s0, which routes
 * low-memory events to the MapView.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.BoundsUtils;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.HighlightSpan;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.ui.base.BaseController;

public class ListingLocationController extends BaseController implements OnMapReadyCallback, ComponentCallbacks {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.map_view) MapView mapView;
  @BindView(R.id.address_text) TextView addressText;

  GoogleMap googleMap;

  /**
   * Read under the same key the ListingDetails constructor writes. Field initializers run after
   * super(args) returns, so the bundle is already in place when this runs.
   */
  ListingDetails listingDetails = H().getParcelable("LISTING_DETAILS");

  /**
   * Delegates to the Bundle constructor, so the details reach the field only through the bundle
   * key.
   */
  public ListingLocationController(ListingDetails listingDetails) {
    this(new BundleBuilder().putParcelable("LISTING_DETAILS", listingDetails).build());
  }

  public ListingLocationController(Bundle args) {
    super(args);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.details_controller_location, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    super.onViewBound(view, savedInstanceState);
    // On API 21 and later the toolbar's top margin is set to the status bar height. This needs the
    // toolbar's layout params to be AppBarLayout.LayoutParams, or the cast throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
      params.topMargin = ViewUtils.getStatusBarHeight();
    }
    toolbar.setNavigationOnClickListener(navView -> onNavigationClick(navView));
    tabLayout.c(tabLayout.x()
        .p(HighlightSpan.apply(getString(R.string.details_listing_location_tab_map))));
    tabLayout.c(tabLayout.x()
        .p(HighlightSpan.apply(getString(R.string.details_listing_location_tab_traffic))));
    tabLayout.c(tabLayout.x()
        .p(HighlightSpan.apply(getString(R.string.details_listing_location_tab_satellite))));
    tabLayout.l();
    tabLayout.b(new TabLayout.c_2() {
      @Override
      public void c(TabLayout.Tab tab) {
        // 0 = map, 1 = map with traffic, 2 = satellite
        if (googleMap == null) {
          // Tab changes made before onMapReady are ignored. They are not replayed once the map
          // arrives.
          return;
        }
        // Positions follow the order the three tabs were added above. Any other position leaves
        // the map unchanged.
        switch (tab.f()) {
        case 0:
          googleMap.g(1);
          googleMap.p(false);
          break;
        case 1:
          googleMap.g(1);
          googleMap.p(true);
          break;
        case 2:
          googleMap.g(2);
          googleMap.p(false);
        }
      }

      @Override
      public void a(TabLayout.Tab tab) {
      }

      @Override
      public void b(TabLayout.Tab tab) {
      }
    });
    mapView.b(savedInstanceState);
    // Calls onMapReady on this controller once the map is available. Until then googleMap stays
    // null.
    mapView.getMapAsync(this);
    // Lets onLowMemory reach this controller. It must be paired with the unregister call in s0, or
    // the host keeps a reference to this controller.
    F().registerComponentCallbacks(this);
    addressText.setText(listingDetails.fullAddress());
  }

  @Override
  protected void A0(View view, Bundle outState) {
    super.A0(view, outState);
    mapView.g(outState);
  }

  @Override
  protected void g0(Activity activity) {
    super.g0(activity);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = F().getWindow();
      window.setStatusBarColor(ContextCompat.getColor(F(), R.color.ocean_blue));
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    // Posted so it runs after layout, when addressText has a measured height. Run at once, the
    // height could still be zero, and the padding would not clear the bar.
    addressText.post(() -> applyMapPadding(googleMap));
    googleMap.e().a(false);
    googleMap.n(location -> {
      googleMap.b(CameraUpdateFactory.newLatLng(location.a()));
      return true;
    });
    // Centres the camera on the listing at zoom level 13.5 before BoundsUtils places the listing
    // on the map.
    googleMap.f(CameraUpdateFactory.newLatLngZoom(listingDetails.latLng(), 13.5f));
    BoundsUtils.showListing(googleMap, listingDetails.buildListing());
  }

  @Override
  protected void j0(View view) {
    super.j0(view);
    AnalyticsTracker.trackScreen(F(), "details-location");
    mapView.f();
  }

  @Override
  protected void s0(View view) {
    // Unregistered before the MapView call and super, so no low-memory callback arrives while
    // teardown is under way.
    F().unregisterComponentCallbacks(this);
    mapView.c();
    super.s0(view);
  }

  @Override
  protected void t0(View view) {
    super.t0(view);
    mapView.e();
  }

  /**
   * Required by ComponentCallbacks. Configuration changes are not acted on here.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration) {
  }

  @Override
  public void onLowMemory() {
    // Guards against a call arriving after the view binding's unbind has set mapView to null.
    if (mapView != null) {
      mapView.d();
    }
  }

  private void onNavigationClick(View view) {
    F().onBackPressed();
  }

  @OnLongClick
  public boolean onAddressTextLongClick() {
    ViewUtils.copyToClipboard(getString(R.string.details_listing_location_clipboard_label),
        listingDetails.fullAddress());
    Toast.makeText(F(), R.string.details_listing_location_clipboard_done,
        Toast.LENGTH_SHORT).show();
    return true;
  }

  @OnClick
  public void onLocationFabClick() {
    // The tap is ignored until onMapReady has stored the map.
    if (googleMap != null) {
      googleMap.b(CameraUpdateFactory.newLatLng(listingDetails.latLng()));
    }
  }

  @OnClick
  public void onDirectionsButtonClick() {
    DetailsViewFactory.openDirections(F(), listingDetails);
  }

  @OnClick
  public void onDriveTimeButtonClick() {
    DetailsViewFactory.openDriveTime(F(), listingDetails);
  }

  @OnClick
  public void onStreetViewButtonClick() {
    DetailsViewFactory.openStreetView(F(), listingDetails);
  }

  // Keeps map controls clear of the address bar overlaying the map's bottom edge.
  private void applyMapPadding(GoogleMap googleMap) {
    googleMap.setPadding(0, 0, 0, addressText.getHeight());
  }
}
