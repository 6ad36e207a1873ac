package com.melrerex.rentals.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.G_2;

import app.base.BaseFragment;
import app.ui.binding.FrameRootBinding;
import app.listings.ui.ListingsFragment;
import app.profile.ui.ProfileFragment;
import app.profile.ui.SignUpPromptFragment;
import app.search.SearchFragment;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

/**
 * One pager page, whose container content depends on the tab passed to newInstance.
 */
public class DashboardFragment extends BaseFragment {


    private DashboardTab tab;
    private FrameRootBinding binding;

    public static DashboardFragment newInstance(DashboardTab tab) {
        Bundle args = new Bundle();
        // This key must match the one read in L2.
        args.putSerializable("FRAGMENT_ID", tab);
        DashboardFragment fragment = new DashboardFragment();
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        // This needs the arguments set by newInstance, and the tab stays fixed for the fragment's
        // lifetime.
        tab = (DashboardTab) I1().getSerializable("FRAGMENT_ID");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrameRootBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void S2() {
        // Releases the view binding when the view goes away.
        binding = null;
        super.S2();
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);

        BaseFragment fragment = null;
        switch (tab) {
            case SEARCH: {
                fragment = new SearchFragment();
                break;
            }
            case FAVORITES: {
                fragment = new ListingsFragment();
                break;
            }
            // Login state is checked only when the view is created, so a later login does not swap
            // this content by itself.
            case PROFILE: {
                if (FavoritesDataManager.getInstance().getUser().isLoggedIn()) {
                    fragment = new ProfileFragment();
                } else {
                    fragment = new SignUpPromptFragment();
                }
                break;
            }
        }
        J1().o().r(R.id.fragmentContainer, fragment).j();
    }

    public void replaceFragment(Fragment fragment, boolean showAnimation) {
        G_2 fragmentTransaction = J1().o();

        if (showAnimation) {
            getDashboardActivity().onFragmentPushed();
            fragmentTransaction.u(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }

        fragmentTransaction.h(null).r(R.id.fragmentContainer, fragment).j();
    }

    public void clearAndReplaceFragment(Fragment fragment) {

        getDashboardActivity().onRootFragmentReplaced();
        // The loop ends only when o0() reaches zero, so each e1() call has to lower it.
        while (J1().o0() > 0) {
            J1().e1();
        }

        G_2 fragmentTransaction = J1().o();
        fragmentTransaction.r(R.id.fragmentContainer, fragment).l();
    }

    public void replaceFragmentWithoutBackStack(Fragment fragment) {

        getDashboardActivity().onRootFragmentReplaced();
        G_2 fragmentTransaction = J1().o();
        fragmentTransaction.r(R.id.fragmentContainer, fragment).j();
    }

    private DashboardActivity getDashboardActivity() {
        return ((DashboardActivity) n1());
    }

    public void refreshFavorites() {
        // Only a ListingsFragment in the container is reloaded, and any other content is left as
        // it is.
        Fragment currentFragment = J1().h0(R.id.fragmentContainer);
        if (currentFragment instanceof ListingsFragment) {
            ((ListingsFragment) currentFragment).loadListings();
        }
    }

    enum DashboardTab {
        SEARCH,
        FAVORITES,
        PROFILE
    }
}
