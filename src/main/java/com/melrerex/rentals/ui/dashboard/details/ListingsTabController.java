/*
 * Lists rental listings matching a filter map taken from the argument bundle. Tapping a listing
 * pushes its ListingDetailsController onto the DetailsActivity. On the first view bind it loads
 * the listings through AppContainer off the main thread. It then keeps the result in a field, so
 * later binds of a new view reuse the list without another load. A failed load shows a toast and
 * leaves the list unset.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.melrerex.rentals.R;
import com.melrerex.rentals.data.AppContainer;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.dashboard.listings.ListingsAdapter;
import com.uber.autodispose.AutoDispose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ListingsTabController extends BaseController {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  private List<Listing> listings;
  /**
   * Unchecked cast of whatever was stored under "FILTERS". The caller must supply a map whose
   * values are all serializable.
   */
  private Map<String, Object> filters = (Map<String, Object>) H().getSerializable("FILTERS");

  public ListingsTabController(Map<String, Object> listings) {
    // The map must implement Serializable, or this cast throws a ClassCastException before the
    // bundle is built.
    this(new BundleBuilder().putSerializable("FILTERS", (Serializable) listings).build());
  }

  public ListingsTabController(Bundle args) {
    super(args);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.details_controller_listings_tab, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    super.onViewBound(view, savedInstanceState);
    // listings is null until a load succeeds, so each bind after a failed load tries again.
    if (listings == null) {
      loadListings();
    } else {
      setupAdapter();
    }
  }

  private void setupAdapter() {
    ListingsAdapter adapter = new ListingsAdapter(listings);
    adapter.setListener(new ListingsAdapter.OnListingClickListener() {
      @Override
      public void onListingClick(ListingsAdapter.ListingViewHolder viewHolder, Listing listing) {
        ((DetailsActivity) F()).pushController(ListingDetailsController.newInstance(listing));
      }

      @Override
      public boolean onListingLongClick(ListingsAdapter.ListingViewHolder viewHolder, Listing listing) {
        // Returning false leaves long presses unconsumed.
        return false;
      }
    });
    recyclerView.setAdapter(adapter);
  }

  /**
   * Storing the list lets a later view bind skip the network call.
   */
  private void onListingsLoaded(List<Listing> listings) throws Exception {
    this.listings = listings;
    setupAdapter();
  }

  /**
   * listings stays null, so the next view bind retries the load.
   */
  private void onLoadError(Throwable throwable) throws Exception {
    Toast.makeText(F(), R.string.details_listings_controller_error_network,
        Toast.LENGTH_SHORT).show();
  }

  private void loadListings() {
    // Through AutoDispose, the subscription ends when the view is destroyed. A result that arrives
    // after that is dropped instead of reaching setupAdapter while recyclerView is unbound.
    AppContainer.getInstance().getListings(filters)
        .e(Schedulers.ioToMain())
        .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
        .c(this::onListingsLoaded, this::onLoadError);
  }
}
