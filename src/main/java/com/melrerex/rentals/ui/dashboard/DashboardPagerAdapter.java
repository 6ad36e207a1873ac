/*
 * Supplies the three dashboard pages, positions 0 to 2 as search, favorites and profile, and
 * records the page the pager last made primary so the activity can reach it.
 */
package com.melrerex.rentals.ui.dashboard;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class DashboardPagerAdapter extends FragmentPagerAdapter {

    private DashboardFragment currentFragment;

    public DashboardPagerAdapter(FragmentManager fm) {
        // FragmentPagerAdapter keeps the pages it has made in the given manager and calls getItem
        // only for positions that have no page yet.
        super(fm);
    }

    @Override
    public int getCount() {
        // This must equal the number of positions handled in getItem.
        return 3;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page comes from getItem, so the cast holds. The field stays null until the first call.
        currentFragment = (DashboardFragment) object;
    }

    @Override
    public Fragment getItem(int position) {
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
        // Positions outside 0 to 2 get null.
        return tab != null ? DashboardFragment.newInstance(tab) : null;
    }

    public DashboardFragment getCurrentFragment() {
        return currentFragment;
    }
}
