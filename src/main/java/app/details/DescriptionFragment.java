/*
 * Shows a plain text screen: a title in the toolbar and a longer description beneath it.
 * newInstance stores both strings in the arguments Bundle, onCreate reads them back, and
 * onViewCreated writes them into the views. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;

import base.BaseFragment;
import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.ui.binding.AppBarTitleBinding;

public class DescriptionFragment extends BaseFragment {

    /**
     * Holds a value only while the view exists. It is cleared in onDestroyView, so it must not be
     * read from callbacks that can run after that point.
     */
    private AppBarTitleBinding binding;

    private String title;

    private String description;

    /**
     * The strings go through the arguments Bundle rather than fields, so they survive when the
     * system recreates the fragment. onCreate reads them back under the same "TITLE" and
     * "DESCRIPTION" keys.
     */
    public static DescriptionFragment newInstance(String title, String description) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This expects the fragment to have been built by newInstance. Without arguments,
        // getArguments() returns null and this line throws.
        this.title = getArguments().getString("TITLE");
        this.description = getArguments().getString("DESCRIPTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppBarTitleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // ListingDetailsFragment sets its own status bar colour in onResume, so each screen
        // applies its colour again whenever it comes back to the front.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary_dark));

        AnalyticsHelper.logScreen(getActivity(), "details-description");
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar's top margin is set to the status bar height so the toolbar sits below the
        // status bar. Back navigation is then routed to the activity.
        super.onViewCreated(view, savedInstanceState);

        ((AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();

        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.toolbar.setTitle(title);

        binding.titleView.setText(description);
    }
}
