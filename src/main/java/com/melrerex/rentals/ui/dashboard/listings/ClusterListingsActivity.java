/*
 * Shows, under a toolbar, the listings handed over in the launch intent, with a title that gives
 * their count in plural form. newIntent writes the list under the "LISTINGS" key, and onCreate
 * reads it back under the same key, so the two keys must stay equal. A tap opens the details
 * screen for that listing. A long press is left unconsumed.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import app.ui.binding.RecyclerToolbarBinding;

import app.helpers.AnalyticsHelper;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ClusterListingsActivity extends BaseActivity implements ListingsAdapter.OnListingClickListener {
    private RecyclerToolbarBinding binding;

    List listings;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra takes that type,
     * and its elements must be Parcelable.
     */
    public static Intent newIntent(Context context, List listings) {
        Intent intent = new Intent(context, ClusterListingsActivity.class);
        intent.putParcelableArrayListExtra("LISTINGS", new ArrayList<>(listings));
        return intent;
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extra is expected to be present, because size() is called on the result right away.
        listings = getIntent().getParcelableArrayListExtra("LISTINGS");

        binding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 listings picks the form for 3 and fills in "3".
        binding.toolbar.setTitle(getResources()
                        .getQuantityString(R.plurals.cluster_count,
                        listings.size(),
                        listings.size()));

        ListingsAdapter adapter = new ListingsAdapter(listings);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Dropped before super.onDestroy so the activity no longer references the inflated views.
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "cluster-listings");
    }

    @Override
    public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
        startActivity(DetailsActivity.listingIntent(this, listing));
    }

    @Override
    public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
        // Returning false leaves the long press unconsumed, since this screen has no selection
        // mode.
        return false;
    }
}
