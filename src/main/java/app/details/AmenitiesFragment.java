/*
 * Shows one amenities group as a full page. newInstance puts the group in the arguments and
 * onCreate reads it back. onViewCreated then titles the toolbar with the group's name and adds one
 * item per amenity, in sorted order, to the content layout. The view binding exists only between
 * onCreateView and onDestroyView. onResume logs the screen and sets the status bar colour each
 * time the page comes back to the front.
 */
package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.ui.binding.AppBarFrameBinding;
import org.apache.commons.lang3.StringUtils;
import base.BaseFragment;

/**
 * Amenities fragment
 */
public class AmenitiesFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are torn down.
     */
    private AppBarFrameBinding binding;
    private AmenitiesGroup amenitiesGroup;

    private void goBack(View v) {
        getActivity().onBackPressed();
    }

    public static AmenitiesFragment newInstance(AmenitiesGroup amenitiesGroup) {
        Bundle args = new Bundle();
        args.putParcelable("AMENITIES_GROUP", amenitiesGroup);
        AmenitiesFragment fragment = new AmenitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments this call throws a
        // NullPointerException.
        amenitiesGroup = getArguments().getParcelable("AMENITIES_GROUP");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppBarFrameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume(); AnalyticsHelper.logScreen(getActivity(), "details-amenities-group");

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.page_status_bar));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppBarLayout.LayoutParams appBarLayout = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // Offsets the toolbar by the status bar height.
        appBarLayout.topMargin = AppUtils.getStatusBarHeight();

        binding.toolbar.setNavigationOnClickListener(this::goBack);
        binding.toolbar.setTitle(amenitiesGroup.nameResId());

        // Sorts a copy, so the group's own list keeps its order. StringUtils.compare puts null
        // entries before any text, so ["Pool", null, "Gym"] becomes [null, "Gym", "Pool"].
        List<String> amenities = new ArrayList<>(amenitiesGroup.amenities());
        Collections.sort(amenities, StringUtils::compare);
        for (String amenity : amenities) {
            binding.contentLayout.addView(ListingSections.createAmenityItem(this, amenity));
        }
    }

}
