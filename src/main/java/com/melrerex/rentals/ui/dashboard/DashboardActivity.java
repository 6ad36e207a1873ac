/*
 * Hosts a three-page pager of dashboard pages under a custom bottom bar, keeps a back history of
 * visited tabs and handles a password-reset link. Taps on the bar go through selectTab, which
 * moves the pager, records the position and lights the matching button through updateTabs. Back
 * presses first unwind the current page's own screen stack, then walk that tab history. A link
 * arriving at launch or through onNewIntent may switch to the profile tab, then sends the reset
 * request and shows the result in a toast. Pages call back through the public hooks to hide the
 * keyboard or to push screens.
 */
package com.melrerex.rentals.ui.dashboard;

import base.BaseActivity;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;
import util.StringUtils;
import app.ui.binding.MainTabsBinding;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.base.view.BottomBarButton;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends BaseActivity {


    private MainTabsBinding binding;
    /**
     * Positions of visited tabs, oldest first and without duplicates; the last entry is the tab on
     * show, and back presses pop from the end.
     */
    private List<Integer> tabHistory = new ArrayList<>(3);

    public static Intent createIntent(Context context) {
        return new Intent(context, DashboardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViewPager();

        // The pager starts on page 0, so the history and the bar are seeded with that page to
        // match.
        tabHistory.add(0);
        updateTabs(0);

        // All three handlers call selectTab, which reads the tapped view's id, so the handler
        // names do not decide the page.
        binding.thirdTab.setOnClickListener(this::onFirstTabClicked);
        binding.firstTab.setOnClickListener(this::onSecondTabClicked);
        binding.secondTab.setOnClickListener(this::onThirdTabClicked);

        // Runs only on first creation, so a recreated activity does not send the reset request
        // again.
        if (savedInstanceState == null) {
            handleDeepLink(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent) {
        // Clears the stored intent, so getIntent no longer returns this link.
        setIntent(null);
        Uri data = intent.getData();
        // Needs at least five path segments; indexes 3 and 4 carry the email and the token. The
        // reset request below runs off the main thread and is disposed with this activity's
        // lifecycle.
        if (data != null && data.getPathSegments().size() > 4) {
            List<String> segments = data.getPathSegments();
            String email = segments.get(3);
            String token = segments.get(4);
            // check if we are on the main page or not
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // No page has been added yet when the activity is started by the link.
                if (fragments.isEmpty() || fragments.get(0) instanceof DashboardFragment) {
                    // switch to the profile tab
                    binding.secondTab.callOnClick();
                }
            }
            ((Single<Object>) FavoritesDataManager.getInstance()
                    .requestPasswordReset(email, token))
                    .compose(RxSchedulers.getObservableTransformer())
                    .compose(getObservableTransformer())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(given -> showSuccessToast(token, (String) given), this::showErrorToast);
        }
    }

    /**
     * Shows the message from the reset response unless messageOrDefault falls back to the success
     * text formatted with the token.
     */
    private void showSuccessToast(String token, String message) {
        Toast.makeText(this, StringUtils.messageOrDefault(message, getString(R.string.success_message, token)), Toast.LENGTH_SHORT).show();
    }

    /**
     * AppUtils derives the text from the throwable, with the generic error string as the fallback.
     */
    private void showErrorToast(Throwable t) {
        Toast.makeText(this, AppUtils.getErrorMessage(t, getString(R.string.error_message)), Toast.LENGTH_SHORT).show();
    }

    private void onFirstTabClicked(View v) {
        selectTab((BottomBarButton) v);
    }

    private void onSecondTabClicked(View v) {
        selectTab((BottomBarButton) v);
    }

    private void onThirdTabClicked(View v) {
        selectTab((BottomBarButton) v);
    }

    private void selectTab(BottomBarButton tab) {
        int position = -1;
        // Maps button ids to pager positions: third_tab is 0, first_tab is 1, second_tab is 2;
        // updateTabs uses the same mapping.
        switch (tab.getId()) {
            case R.id.third_tab: {
                position = 0;
                break;
            }
            case R.id.first_tab: {
                position = 1;
                break;
            }
            case R.id.second_tab: {
                position = 2;
                break;
            }
        }

        if (tabHistory.contains(position)) {
            // Integer.valueOf makes this remove the value, not the index. Example: history [0, 2,
            // 1] and a tap on position 2 gives [0, 1, 2].
            tabHistory.remove(Integer.valueOf(position));
        }
        tabHistory.add(position);
        // false switches pages without the scroll animation.
        binding.viewPager.setCurrentItem(position, false);
        updateTabs(position);
    }

    private void setupViewPager() {
        // A limit of 3 covers all other pages of the three, so no page is torn down when
        // switching.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppUtils.hideKeyboard(DashboardActivity.this, binding.viewPager);
                // The adapter records the page in setPrimaryItem and holds null before the first
                // call, hence the check.
                DashboardFragment currentFragment = ((DashboardPagerAdapter) binding.viewPager.getAdapter()).getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.refreshFavorites();
                }
            }
        });
    }

    /**
     * Called by the current page when it pushes a screen, replaces its root or signs a user in:
     * the screen left behind takes its keyboard with it.
     */
    public void onFragmentPushed() {
        AppUtils.hideKeyboard(this, binding.viewPager);
    }

    public void onRootFragmentReplaced() {
        AppUtils.hideKeyboard(this, binding.viewPager);
    }

    public void onUserSignedIn() {
        AppUtils.hideKeyboard(this, binding.viewPager);
    }

    public void openFragment(Fragment fragment, boolean showAnimation) {
        // Pushes the screen onto the current page's own back stack; the adapter must already have
        // recorded a current page.
        DashboardFragment currentFragment = ((DashboardPagerAdapter) binding.viewPager.getAdapter()).getCurrentFragment();
        currentFragment.replaceFragment(fragment, showAnimation);
    }

    /**
     * Positions 0, 1 and 2 each light exactly one button.
     */
    public void updateTabs(int position) {
        binding.thirdTab.setActive(position == 0);
        binding.firstTab.setActive(position == 1);
        binding.secondTab.setActive(position == 2);
    }

    @Override
    public void onBackPressed() {
        DashboardFragment currentFragment = ((DashboardPagerAdapter) binding.viewPager.getAdapter()).getCurrentFragment();
        // Back unwinds the current page's pushed screens first, then steps back through the tab
        // history, and leaves through the default handling only when one tab remains. Example:
        // history [0, 2] with no pushed screens drops 2 and shows page 0.
        if (currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            currentFragment.getChildFragmentManager().popBackStackImmediate();
            updateTabs(binding.viewPager.getCurrentItem());
        } else if (tabHistory.size() > 1) {
            tabHistory.remove(tabHistory.size() - 1);
            binding.viewPager.setCurrentItem(tabHistory.get(tabHistory.size() - 1), false);
            updateTabs(binding.viewPager.getCurrentItem());
        } else {
            super.onBackPressed();
        }
    }
}
