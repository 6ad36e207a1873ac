/*
 * Lists every floor plan in one group under a toolbar titled with the group's name. Each plan gets
 * a row built by DetailsViewFactory. The listing and the group come from the argument bundle that
 * the two-model constructor fills. onViewCreated pads the toolbar below the status bar, wires back
 * navigation and appends the rows.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.ui.base.BaseController;

public class FloorPlansGroupController extends BaseController {
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.content_layout) LinearLayout contentLayout;

	/**
	 * These fields are read from the bundle after super(args) has stored it. The listing is not
	 * displayed here; it is only passed on to each row.
	 */
	private ListingDetails listingDetails = getArgs().getParcelable("LISTING_DETAILS");
	private FloorPlansGroup floorPlansGroup = getArgs().getParcelable("FLOOR_PLANS_GROUP");

	public FloorPlansGroupController(ListingDetails listingDetails, FloorPlansGroup floorPlansGroup) {
		this(new BundleBuilder()
				.putParcelable("LISTING_DETAILS", listingDetails)
				.putParcelable("FLOOR_PLANS_GROUP", floorPlansGroup)
				.build());
	}

	public FloorPlansGroupController(Bundle args) {
		super(args);
	}

	private void navigateBack(View v) {
		getActivity().onBackPressed();
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.details_controller_floor_plans_group, container, false);
	}

	@Override
	protected void onViewCreated(View view, Bundle savedViewState) {
		super.onViewCreated(view, savedViewState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Keep the toolbar clear of the status bar
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
			params.topMargin = ViewUtils.getStatusBarHeight();
		}

		toolbar.setNavigationOnClickListener(v -> navigateBack(v));
		// The group's name fills the format argument of the title string resource.
		toolbar.setTitle(getString(R.string.details_listing_floor_plans_group_title, floorPlansGroup.name()));

		// Rows are appended in list order. An empty list leaves contentLayout empty. Each row
		// receives this controller, along with the listing and the plan it shows.
		for (FloorPlan floorPlan : floorPlansGroup.floorPlans()) {
			contentLayout.addView(DetailsViewFactory.createFloorPlanView(this, listingDetails, floorPlan));
		}
	}

	@Override
	protected void g0(Activity activity) {
		super.g0(activity);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Window.setStatusBarColor needs API 21, so the status bar is recolored only on those
			// versions.
			getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.ocean_blue));
		}
	}

	@Override
	protected void j0(View view) {
		super.j0(view);
		// Logs this screen under "details-floors-plans-group" once the base class's j0 has run.
		AnalyticsTracker.trackScreen(getActivity(), "details-floor-plans-group");
	}
}
