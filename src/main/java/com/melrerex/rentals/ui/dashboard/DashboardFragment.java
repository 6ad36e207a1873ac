/*
 * Hosts one dashboard tab as its own stack of screens in a single container, managed by the child
 * fragment manager. The tab arrives in the arguments set by newInstance, and onViewCreated puts in
 * the root screen for it. The replace methods then push, swap or reset screens, calling back into
 * DashboardActivity to hide the keyboard. refreshFavorites lets the activity reload the listing
 * screen when this page is selected.
 */
package com.melrerex.rentals.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;
import app.ui.binding.FrameRootBinding;
import favorites.ListingsFragment;
import app.profile.ui.ProfileFragment;
import app.profile.ui.SignUpPromptFragment;
import app.search.SearchFragment;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

public class DashboardFragment extends BaseFragment {


    /**
     * Read from the arguments in onCreate; decides which root screen is shown.
     */
    private DashboardTab tab;
    private FrameRootBinding binding;

    public static DashboardFragment newInstance(DashboardTab tab) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putSerializable("FRAGMENT_ID", tab);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance; without them getArguments returns null.
        tab = (DashboardTab) getArguments().getSerializable("FRAGMENT_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrameRootBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops view references once the view is gone, since the fragment can outlive its view.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A screen already in the container, such as one restored after recreation, is kept rather
        // than covered by a new root.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
            return;
        }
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
            case PROFILE: {
                // The login state is checked when the view is made: a logged-in user gets the
                // profile, anyone else the sign-up prompt.
                if (FavoritesDataManager.getInstance().getUser().isLoggedIn()) {
                    fragment = new ProfileFragment();
                } else {
                    fragment = new SignUpPromptFragment();
                }
                break;
            }
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    public void replaceFragment(Fragment fragment, boolean showAnimation) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (showAnimation) {
            getDashboardActivity().onFragmentPushed();
            // Animations in order: enter, exit, then the pop enter and pop exit used when back
            // undoes this push.
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }

        // The back stack entry is what lets the activity's back handling pop this screen.
        fragmentTransaction.addToBackStack(null).replace(R.id.fragmentContainer, fragment).commit();
    }

    public void clearAndReplaceFragment(Fragment fragment) {

        getDashboardActivity().onRootFragmentReplaced();
        // The loop ends only when the count reaches zero, so each immediate pop has to lower it.
        while (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // commitNow applies the new root at once, after the stack has been emptied.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment).commitNow();
    }

    public void replaceFragmentWithoutBackStack(Fragment fragment) {

        // Swaps the shown screen without a back stack entry, so back does not return to the old
        // one.
        getDashboardActivity().onRootFragmentReplaced();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment).commit();
    }

    private DashboardActivity getDashboardActivity() {
        // requireActivity throws when the fragment is detached, and the cast needs
        // DashboardActivity as the host.
        return ((DashboardActivity) requireActivity());
    }

    public void refreshFavorites() {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Only the listing screen reloads; any other screen is left as it is.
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
