package app.details;

import app.schedulers.SchedulerProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import autodispose2.c_2;
import autodispose2.androidx.lifecycle.b_2;

import app.ui.binding.RecyclerFrameBinding;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.ListingsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.mainthread.MainThreadScheduler;
import app.base.BaseFragment;

/**
 * Lists the homes returned by a search with the given filter map. Tapping one opens its details.
 */
public class AgentListingsFragment extends BaseFragment {
    private RecyclerFrameBinding binding;
    private Map filters;
    private List listings;

    /**
     * The map must be Serializable; the cast throws ClassCastException otherwise.
     */
    public static AgentListingsFragment newInstance(Map filters) {
        AgentListingsFragment fragment = new AgentListingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("FILTERS", (Serializable) filters);
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        filters = (Map) I1().getSerializable("FILTERS");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerFrameBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void h3(Bundle outState) {
        super.h3(outState);
        // An empty or missing list is not saved. It is copied into an ArrayList because
        // putParcelableArrayList takes only that type.
        if (listings != null && !listings.isEmpty()) {
            outState.putParcelableArrayList("LISTINGS", new ArrayList<Listing>(listings));
        }
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);
        // A list kept from an earlier view is shown again without a new search.
        if (listings == null) {
            loadListings();
        } else {
            showListings();
        }
    }

    @Override
    public void S2() {
        binding = null;
        super.S2();
    }

    private void loadListings() {
        FavoritesDataManager.getInstance().searchHomes(filters)
                .w(SchedulerProvider.background())
                .u(MainThreadScheduler.get())
                .z(c_2.a(b_2.h(p2())))
                .d(result -> onListingsLoaded(result), error -> showLoadError(error));
    }

    private void showLoadError(Throwable error) {
        // On failure the recycler keeps no adapter; only a toast is shown.
        Toast.makeText(n1(), R.string.failed_listings_request, Toast.LENGTH_SHORT).show();
    }

    private void onListingsLoaded(List listings) {
        this.listings = listings;
        showListings();
    }

    private void showListings() {
        // A fresh adapter is built on every call over the current list.
        ListingsAdapter adapter = new ListingsAdapter(listings);
        adapter.setListener(new ListingsAdapter.OnListingClickListener() {
            @Override
            public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                // Long clicks are never consumed.
                return false;
            }

            @Override
            public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                ((DetailsActivity) n1()).showFragment(ListingDetailsFragment.newInstance(listing), true);
            }
        });
        binding.recycler.setAdapter(adapter);
    }
}
