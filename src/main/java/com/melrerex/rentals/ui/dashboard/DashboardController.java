/*
 * Runs a three-tab dashboard (search, favorites, profile) in a non-swipeable ViewPager, where each
 * page has its own Conductor child router. A bottom-bar click goes to onButtonClick, which records
 * the visit order in tabsStack, switches the page and highlights the matching button; each page
 * change then tells the top controller of every tab whether it is selected. handleBack first
 * unwinds the current tab's backstack and then tabsStack before handing back to the parent.
 * tabsStack survives recreation through the saved state bundle under "TABS_STACK".
 */
package com.melrerex.rentals.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.base.view.BottomBarButton;
import com.melrerex.rentals.ui.base.view.NonSwipeableViewPager;
import com.melrerex.rentals.ui.dashboard.favorites.FavoritesController;
import com.melrerex.rentals.ui.dashboard.profile.IntroController;
import com.melrerex.rentals.ui.dashboard.profile.ProfileDetailsController;
import com.melrerex.rentals.ui.dashboard.search.SearchController;

import java.util.ArrayList;

public class DashboardController extends BaseController {

    /**
     * Tab indices in visit order, newest last; onButtonClick removes an index before appending it,
     * so each index appears at most once, and onViewBound seeds tab 0 when the stack is empty.
     */
    private ArrayList<Integer> tabsStack = new ArrayList<>(3);

    @BindView(R.id.search_button)
    BottomBarButton searchButton;

    @BindView(R.id.favorites_button)
    BottomBarButton favoritesButton;

    @BindView(R.id.profile_button)
    BottomBarButton profileButton;

    @BindView(R.id.view_pager)
    NonSwipeableViewPager viewPager;

    /**
     * Invokes the listener directly with the current page, so tabs learn their selection state for
     * the initial page; the getView() check covers the view being gone before the posted call
     * runs.
     */
    private void dispatchPageSelected(final ViewPager.OnPageChangeListener listener) {
        if (getView() != null)
            listener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Indices 0, 1 and 2 match the adapter's positions: search, favorites, profile.
     */
    private void updateTabButtons(int currentItem) {
        searchButton.setActive(currentItem == 0);
        favoritesButton.setActive(currentItem == 1);
        profileButton.setActive(currentItem == 2);
    }

    private void setupViewPager() {
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewUtils.hideKeyboard(DashboardController.this.getApplicationContext(), viewPager);

                // tell the top controller of every tab whether its tab is now the selected one
                for (int tab = 0; tab < viewPager.getChildCount(); tab++) {
                    // The adapter is always a DashboardPagerAdapter, set in setupViewPager; a page
                    // with no router is skipped by the null check.
                    Router router = ((DashboardPagerAdapter)viewPager.getAdapter()).getRouter(tab);

                    if (router != null && router.getBackstackSize() > 0) {
                        // The last backstack entry is the controller currently shown in that tab,
                        // and only one implementing DashboardTab is notified.
                        RouterTransaction backTransaction = router.getBackstack().get(router.getBackstackSize() - 1);

                        if (backTransaction.controller() instanceof DashboardTab) {
                            DashboardTab currentController = ((DashboardTab)backTransaction.controller());

                            if (tab == position)
                                currentController.onTabSelected();
                            else
                                currentController.onTabDeselected();
                        }
                    }
                }
            }
        };

        // The listener is registered first, and the initial dispatch is posted so that it runs
        // after the adapter below has been attached.
        viewPager.addOnPageChangeListener(listener);
        viewPager.post(() -> dispatchPageSelected(listener));
        // A limit of 3 covers every page of this three-page pager, so no tab's page is dropped
        // when another tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new DashboardPagerAdapter(this));
    }

    @Override
    public boolean handleBack() {
        h_placeholder:
        {
        }
        // Back is handled in the visible tab's child router.
        Router childRouter = ((DashboardPagerAdapter)viewPager.getAdapter()).getRouter(viewPager.getCurrentItem());

        // go back inside the current tab first, then through the previously visited tabs
        if (childRouter.getBackstackSize() > 1) {
            childRouter.popCurrentController();
            updateTabButtons(viewPager.getCurrentItem());
            return true;
        }

        // Example: visiting search, profile, then favorites gives [0,2,1]; back drops 1 and shows
        // tab 2, a second back shows tab 0, and a third goes to super because one entry is left.
        if (tabsStack.size() > 1) {
            tabsStack.remove(tabsStack.size() - 1);
            viewPager.setCurrentItem(tabsStack.get(tabsStack.size() - 1), false);
            updateTabButtons(viewPager.getCurrentItem());
            return true;
        }

        return super.handleBack();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dashboard_controller, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedViewState) {
        super.onViewBound(view, savedViewState);
        // The controller outlives its view, so a stack kept from an earlier view or restored from
        // saved state is not overwritten.
        if (tabsStack.isEmpty())
            tabsStack.add(0);

        setupViewPager();
    }

    void selectProfileTab() {
        // Uses the button's click listener, so the tab stack and buttons update just as they do
        // for a user tap.
        profileButton.callOnClick();
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        AnalyticsTracker.trackScreen(getActivity(), "dashboard");
        // Buttons are refreshed on each attach because the pager may already be on a page other
        // than 0, for example after restore.
        updateTabButtons(viewPager.getCurrentItem());
    }

    @OnClick
    public void onButtonClick(BottomBarButton button) {
        int tabIndex = -1;
        switch (button.getId()) {
            case R.id.search_button:
                tabIndex = 0;
                break;

            case R.id.favorites_button:
                tabIndex = 1;
                break;

            case R.id.profile_button:
                tabIndex = 2;
                break;
        }

        // move tab index to be at last place of array
        if (tabsStack.contains(tabIndex))
            tabsStack.remove(Integer.valueOf(tabIndex));

        tabsStack.add(tabIndex);

        viewPager.setCurrentItem(tabIndex, false);
        updateTabButtons(tabIndex);
    }

    @Override
    protected void onDestroyView(View view) {
        // Removes the listener added in setupViewPager; each new view adds its own.
        viewPager.clearOnPageChangeListeners();

        // During a configuration change the adapter stays attached; it is detached only when the
        // view is destroyed for another reason.
        if (!getActivity().isChangingConfigurations())
            viewPager.setAdapter(null);

        super.onDestroyView(view);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the seeded stack with the visit order that onSaveInstanceState wrote under the
        // same key.
        tabsStack = savedInstanceState.getIntegerArrayList("TABS_STACK");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("TABS_STACK", tabsStack);
    }

    /**
     * Provides exactly three pages, each with a child router; configureRouter sets a root only on
     * a router that has none, so a tab's existing backstack is kept.
     */
    private class DashboardPagerAdapter extends RouterPagerAdapter {

        DashboardPagerAdapter(Controller controller) {
            super(controller);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void configureRouter(Router router, int position) {
            if (!router.hasRootController()) {
                BaseController controller;

                switch (position) {
                    case 0:
                        controller = new SearchController();
                        break;

                    case 1:
                        controller = new FavoritesController();
                        break;

                    case 2:
                        // The profile root is chosen from the login state when the router first
                        // gets a root, and it is not re-evaluated while that root exists.
                        controller = AppContainer.getInstance().getUserManager().isLoggedIn() ?
                                new ProfileDetailsController() : new IntroController();
                        break;

                    default:
                        // getCount limits positions to 0 through 2, so only an index outside that
                        // range reaches this branch.
                        throw new RuntimeException("Tab index not supported. " + position);
                }

                router.setRoot(RouterTransaction.with(controller));
            }
        }
    }
}
