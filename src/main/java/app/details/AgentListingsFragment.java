/*
 * Runs a home search with a filter map from its arguments and shows the results in a list whose
 * rows open listing details in the hosting DetailsActivity. The search goes through
 * FavoritesDataManager on the io scheduler, delivers on the main thread and is disposed with the
 * view lifecycle. Its result stays in the listings field, so a view recreated on the same fragment
 * instance reuses it instead of searching again.
 */
package app.details;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.ui.binding.RecyclerFrameBinding;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.ListingsAdapter;

import io.reactivex.rxjava3.core.Single;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import base.BaseFragment;

public class AgentListingsFragment extends BaseFragment {
    private RecyclerFrameBinding binding;
    private Map filters;
    private List listings;

    /**
     * The map is cast to Serializable for the bundle, so callers must pass a serializable map such
     * as the single-entry map AgentDetailsFragment builds.
     */
    public static AgentListingsFragment newInstance(Map filters) {
        AgentListingsFragment fragment = new AgentListingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("FILTERS", (Serializable) filters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filters = (Map) getArguments().getSerializable("FILTERS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerFrameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is written, copied into an ArrayList of Listing as the bundle call
        // requires.
        if (listings != null && !listings.isEmpty()) {
            outState.putParcelableArrayList("LISTINGS", new ArrayList<Listing>(listings));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null means no search has completed on this instance yet.
        if (listings == null) {
            loadListings();
        } else {
            showListings();
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    private void loadListings() {
        ((Single<List>) FavoritesDataManager.getInstance().searchHomes(filters))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(result -> onListingsLoaded(result), error -> showLoadError(error));
    }

    private void showLoadError(Throwable error) {
        // A failed search only shows a short toast; the list stays empty and nothing retries.
        Toast.makeText(getActivity(), R.string.failed_listings_request, Toast.LENGTH_SHORT).show();
    }

    private void onListingsLoaded(List listings) {
        this.listings = listings;
        showListings();
    }

    private void showListings() {
        // A new adapter is built from the current list each time the view is shown.
        ListingsAdapter adapter = new ListingsAdapter(listings);
        adapter.setListener(new ListingsAdapter.OnListingClickListener() {
            @Override
            public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

            // Opens a ListingDetailsFragment for the tapped listing through the hosting
            // DetailsActivity, passing true to showFragment.
            @Override
            public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                ((DetailsActivity) getActivity()).showFragment(ListingDetailsFragment.newInstance(listing), true);
            }
        });
        binding.list.setAdapter(adapter);
    }
}
