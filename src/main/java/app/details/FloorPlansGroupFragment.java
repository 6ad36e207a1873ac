/*
 * Shows every floor plan of one group as a stack of cards under a toolbar titled with the group's
 * name. newInstance passes the listing and the group as arguments, and onCreate reads them back.
 * onViewCreated then builds one card for each floor plan through ListingSections. Each resume logs
 * the screen to analytics and sets the status bar color again.
 */
package app.details;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.ListingDetails;

import app.ui.binding.AppBarContentBinding;
import base.BaseFragment;

public class FloorPlansGroupFragment extends BaseFragment {

    /**
     * onCreate reads both values back as Parcelables under these same keys.
     */
    private static final String ARG_LISTING_DETAILS = "LISTING_DETAILS";
    private static final String ARG_FLOOR_PLANS_GROUP = "FLOOR_PLANS_GROUP";

    // view
    private AppBarContentBinding binding;

    // args
    private ListingDetails listingDetails;
    private FloorPlansGroup floorPlansGroup;

    public static FloorPlansGroupFragment newInstance(ListingDetails listingDetails, FloorPlansGroup group) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LISTING_DETAILS, listingDetails);
        args.putParcelable(ARG_FLOOR_PLANS_GROUP, group);
        FloorPlansGroupFragment fragment = new FloorPlansGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance, and fills both fields before onViewCreated
        // uses them.
        Bundle args = getArguments();
        listingDetails = args.getParcelable(ARG_LISTING_DETAILS);
        floorPlansGroup = args.getParcelable(ARG_FLOOR_PLANS_GROUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppBarContentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding keeps this fragment from holding the released views; onCreateView inflates a
        // new one.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs it again and reapplies the
        // status bar color.
        AnalyticsHelper.logScreen(getActivity(), "details-floor-plans-group");
        // change status bar color
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.page_status_bar));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // add room for the status bar
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // A top margin equal to the status bar height keeps the toolbar from sitting under the
        // status bar.
        params.topMargin = AppUtils.getStatusBarHeight();

        // toolbar
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // The group's name is inserted into the formatted title string.
        binding.toolbar.setTitle(getString(R.string.floor_plans_group_title, floorPlansGroup.name()));

        // floor plans
        for (FloorPlan floorPlan : floorPlansGroup.floorPlans()) {
            binding.content.addView(ListingSections.createFloorPlanCard(this, listingDetails, floorPlan));
        }
    }

    private void onNavigationClick(View view) {
        // Navigation goes through the activity's back handling, the same as the system back
        // button.
        getActivity().onBackPressed();
    }
}
