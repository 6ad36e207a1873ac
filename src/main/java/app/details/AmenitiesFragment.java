package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.ui.binding.AppBarFrameBinding;
import utils.StringUtils;
import base.BaseFragment;

/**
 * Amenities fragment
 */
public class AmenitiesFragment extends BaseFragment {

    /**
     * Null before super is called and after that; touching binding outside that window throws
     * NullPointerException.
     */
    private AppBarFrameBinding binding;
    private AmenitiesGroup amenitiesGroup;

    private void goBack(View v) {
        n1().onBackPressed();
    }

    /**
     * The key "AMENITIES_GROUP" must match the one read back when the group is restored from
     * arguments.
     */
    public static AmenitiesFragment newInstance(AmenitiesGroup amenitiesGroup) {
        Bundle args = new Bundle();
        args.putParcelable("AMENITIES_GROUP", amenitiesGroup);
        AmenitiesFragment fragment = new AmenitiesFragment();
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        // Not null-checked; a missing argument surfaces later as a NullPointerException on the
        // toolbar title.
        amenitiesGroup = I1().getParcelable("AMENITIES_GROUP");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppBarFrameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void S2() {
        binding = null;
        super.S2();
    }

    @Override
    public void g3() {
        super.g3(); AnalyticsHelper.logScreen(n1(), "details-amenities-group");

        n1().getWindow().setStatusBarColor(ContextCompat.getColor(n1(), 2131100553));
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);

        // This cast holds only while the toolbar's direct parent is an AppBarLayout; otherwise it
        // throws ClassCastException.
        AppBarLayout.LayoutParams appBarLayout = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        appBarLayout.topMargin = AppUtils.getStatusBarHeight();

        binding.toolbar.setNavigationOnClickListener(this::goBack);
        binding.toolbar.setTitle(amenitiesGroup.nameResId());

        // Sorts a copy, so the list returned by amenities() is never reordered in place.
        List<String> amenities = new ArrayList<>(amenitiesGroup.amenities());
        Collections.sort(amenities, StringUtils::compare);
        for (String amenity : amenities) {
            binding.contentLayout.addView(ListingSections.createAmenityItem(this, amenity));
        }
    }

}
