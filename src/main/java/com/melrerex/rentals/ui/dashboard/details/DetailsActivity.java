/*
 * Hosts listing details inside a single fragment container. onCreate adds the first details
 * fragment from the Listing extra, without a back stack entry. showFragment stacks later
 * fragments, and popOrFinish unwinds them and closes the activity once the stack is empty.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Listing;

import app.ui.binding.FrameOnlyBinding;

import app.details.ListingDetailsFragment;

import base.BaseActivity;

public class DetailsActivity extends BaseActivity {

    private FrameOnlyBinding binding;

    public static Intent listingIntent(Context ctx, Listing listing) {
        Intent intent = new Intent(ctx, DetailsActivity.class);
        intent.putExtra("LISTING", listing);
        return intent;
    }

    /**
     * Builds a Listing that carries only the apartment id, with -1, null or false in every other
     * field, and opens it like any listing.
     */
    public static Intent apartmentIntent(Context ctx, String apartmentId) {
        Listing listing = Listing.buildListingForApartment(-1, apartmentId,
                null, null, null, null, null, -1, -1, null, false,
                null, -1, -1, -1.0F, -1.0F, -1, -1);
        return listingIntent(ctx, listing);
    }

    /**
     * Each fragment shown this way replaces the current one and is added to the back stack, so
     * back or popOrFinish returns to the previous one. The pop animations run when going back.
     */
    public void showFragment(Fragment fragment, boolean shouldAnimate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate) {
            prepareAnimatedTransition();
            transaction.setCustomAnimations(R.anim.details_enter, R.anim.details_exit, R.anim.details_pop_enter, R.anim.details_pop_exit);
        }
        transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public void popOrFinish() {
        // popBackStackImmediate returns false when the stack is empty, meaning only the first
        // fragment from onCreate remains, so the activity finishes.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = FrameOnlyBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // Lay out content behind the system bars
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would create a duplicate. commitNow adds the fragment straight away, before onCreate
        // returns.
        if (savedInstanceState == null) {
            Listing listing = getIntent().getParcelableExtra("LISTING");

            getSupportFragmentManager().beginTransaction().replace(R.id.container, ListingDetailsFragment.newInstance(listing)).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        this.binding = null;
        super.onDestroy();
    }
}
