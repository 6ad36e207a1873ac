/*
 * Shows one amenities group as a full screen. The group arrives as a parcelable in the
 * controller's argument bundle, and onViewCreated sets the toolbar title from it and adds one row
 * per amenity to the content layout. The activity-start and attach hooks set the status bar colour
 * and report the screen to analytics. The toolbar's back arrow hands off to the activity's back
 * handling.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;
import com.melrerex.rentals.ui.base.BaseController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.d_2;

public class AmenitiesGroupController extends BaseController {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    private AmenitiesGroup amenitiesGroup;

    /**
     * Stores the group under AMENITIES_GROUP and goes through the Bundle constructor, so both ways
     * of creating the controller read the group from the same key.
     */
    public AmenitiesGroupController(AmenitiesGroup amenitiesGroup) {
        this(new BundleBuilder()
                .putParcelable("AMENITIES_GROUP", amenitiesGroup)
                .build());
    }

    public AmenitiesGroupController(Bundle bundle) {
        super(bundle);
        amenitiesGroup = getArgs().getParcelable("AMENITIES_GROUP");
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.details_controller_amenities_group, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);
        // On Lollipop and later the toolbar's top margin is set to the status bar height, which
        // keeps it below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).topMargin = ViewUtils.getStatusBarHeight();
        }

        // Nav button handling
        toolbar.setNavigationOnClickListener(this::onBackClick);

        toolbar.setTitle(amenitiesGroup.nameResId());

        // The list is copied before it is sorted with d_2::c, so the group's own list keeps its
        // order. An empty group adds no rows.
        List<String> amenities = new ArrayList<>(amenitiesGroup.amenities());
        Collections.sort(amenities, d_2::c);
        for (String amenity : amenities) {
            contentLayout.addView(DetailsViewFactory.createAmenityView(this, amenity));
        }
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // setStatusBarColor exists only from API 21, so the ocean_blue status bar is applied
            // only on Lollipop and later. It is set again each time the activity starts.
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.ocean_blue));
        }
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        AnalyticsTracker.trackScreen(getActivity(), "details-amenities-group");
    }
}
