package com.melrerex.rentals.ui.dashboard;

import android.view.ViewGroup;

import androidx.fragment.app.B_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.w_2;

/**
 * Supplies one DashboardFragment per pager position.
 */
class DashboardPagerAdapter extends B_2 {

    private DashboardFragment currentFragment;

    public DashboardPagerAdapter(w_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        // This must equal the number of positions handled in p.
        return 3;
    }

    @Override
    public void l(ViewGroup container, int position, Object object) {
        super.l(container, position, object);
        // Every page comes from p, so the cast holds. The field stays null until the first call.
        currentFragment = (DashboardFragment) object;
    }

    @Override
    public Fragment p(int position) {
        DashboardFragment.DashboardTab tab = null;
        switch (position) {
            case 0: {
                tab = DashboardFragment.DashboardTab.SEARCH;
                break;
            }
            case 1: {
                tab = DashboardFragment.DashboardTab.FAVORITES;
                break;
            }
            case 2: {
                tab = DashboardFragment.DashboardTab.PROFILE;
                break;
            }
        }
        // Positions outside 0 to 2 yield null.
        return tab != null ? DashboardFragment.newInstance(tab) : null;
    }

    public DashboardFragment getCurrentFragment() {
        return currentFragment;
    }
}
