/*
 * Shows a given list of listings on a map as a screen of its own by placing ListingsMapFragment in
 * a plain frame layout. Callers build the launch intent with newIntent, which passes the listings
 * to the fragment through an intent extra.
 */
package com.melrerex.rentals.ui.dashboard.listings.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import base.BaseActivity;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Listing;

import app.ui.binding.FrameBinding;

import app.helpers.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ListingsMapActivity extends BaseActivity {

    private FrameBinding binding;

    @NonNull
    public static Intent newIntent(@NonNull Context context, @NonNull List<Listing> listings) {
        Intent intent = new Intent(context, ListingsMapActivity.class);
        // The extra needs an ArrayList, so any List is copied into one. The key is the fragment's
        // own LISTINGS constant, which onCreate reads back.
        intent.putParcelableArrayListExtra(ListingsMapFragment.LISTINGS, new ArrayList<>(listings));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second map on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout,
                            ListingsMapFragment.newInstance(
                                    getIntent().<Listing>getParcelableArrayListExtra(ListingsMapFragment.LISTINGS)))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "map-listings");
    }
}
