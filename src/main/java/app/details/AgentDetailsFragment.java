/*
 * Shows one agent's profile: a collapsing header with a blurred photo, avatar, name, rating,
 * social links and broker, above a pager with an info page and, for agents with lease listings, a
 * listings page. onCreate takes the agent key from the arguments and any details saved earlier.
 * onViewCreated then either fetches the details through FavoritesDataManager or binds the kept
 * copy at once. A fetch runs on the io scheduler, delivers on the main thread and is disposed with
 * the view lifecycle. Its result is kept in agentDetails, which the header, menu, contact buttons
 * and tab adapter all read, while back navigation and load failures go through the hosting
 * DetailsActivity.
 */
package app.details;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.TextStyles;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import app.ui.binding.TabbedPagerBinding;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.AgentDetails;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;

import base.BaseFragment;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class AgentDetailsFragment extends BaseFragment {
    private TabbedPagerBinding binding;
    /**
     * Null until the first fetch succeeds or a saved copy is restored in onCreate; bindViews,
     * setupHeader and the tab adapter all read it without a null check, so they must run only
     * after it is set.
     */
    private AgentDetails agentDetails;
    /**
     * Passed to FavoritesDataManager.getAgentDetails when no details are held yet.
     */
    private String agentKey;

    /**
     * The key is stored under "AGENT_KEY", the same name onCreate reads it back from.
     */
    public static AgentDetailsFragment newInstance(String key) {
        AgentDetailsFragment fragment = new AgentDetailsFragment();
        Bundle args = new Bundle();
        args.putString("AGENT_KEY", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        agentKey = args.getString("AGENT_KEY");
        // A saved copy lets onViewCreated bind straight away instead of fetching again after the
        // fragment is recreated.
        if (savedInstanceState != null) {
            agentDetails = savedInstanceState.getParcelable("AGENT_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabbedPagerBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // During a configuration change the pager keeps its adapter; otherwise the adapter is
        // removed. In both cases the tabs are detached from the pager before the view goes.
        if (!getActivity().isChangingConfigurations()) {
            binding.pager.setAdapter(null);
        }
        binding.tabs.setupWithViewPager(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(getActivity(), "details-agent");
        getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.scrim_light));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only once details have loaded, under the same key onCreate reads back.
        if (agentDetails != null) {
            outState.putParcelable("AGENT_DETAILS", agentDetails);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the toolbar below the status bar and pads the header by the same height, so
        // neither sits under the status bar.
        CollapsingToolbarLayout.LayoutParams headerParams = (CollapsingToolbarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        headerParams.topMargin = AppUtils.getStatusBarHeight();
        binding.header.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more));
        binding.toolbar.setNavigationOnClickListener(this::onNavigateBack);
        binding.toolbar.inflateMenu(R.menu.agent_menu);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
        // Runs before details exist, so the share item starts hidden unless a saved copy was
        // restored; bindViews calls it again once agentDetails is set.
        updateMenuVisibility();
        if (agentDetails == null) {
            loadAgentDetails(view);
        } else {
            bindViews(view);
        }
    }

    /**
     * Only the share item is handled here; any other item is reported as not handled by returning
     * false.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_bio) {
            loadBio();
            return true;
        }
        return false;
    }

    /**
     * Turns the agent's bio URL into a short link off the main thread, then opens a share chooser
     * with it or shows a toast on failure. It is reached only through the share item, which
     * updateMenuVisibility shows only when bioUrl is non-null.
     */
    private void loadBio() {
        ((Single<Uri>) FavoritesDataManager.getInstance().createShortUrl(agentDetails.bioUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(result -> showBioDialog(result), error -> showBioLoadError(error));
    }

    private void showBioDialog(Uri uri) {
        String chooserTitle = getString(R.string.share_bio_chooser_title);
        // The short link is formatted into the share text resource, and AppUtils.shareText opens
        // the chooser under the given title.
        String shareText = getString(R.string.share_bio_text, uri);
        AppUtils.shareText(getActivity(), chooserTitle, shareText);
    }

    private void showBioLoadError(Throwable error) {
        Toast.makeText(getActivity(), R.string.failed_create_short_link, Toast.LENGTH_SHORT).show();
    }

    private void onNavigateBack(View view) {
        DetailsActivity activity = (DetailsActivity) getActivity();
        activity.popOrFinish();
    }

    /**
     * Tabs are linked and shown only when the agent has lease listings, matching the adapter's
     * page count: a count of 0 hides the tabs and gives one page, a count of 3 shows them and
     * gives two pages.
     */
    private void bindViews(View view) {
        setupHeader(view);
        updateMenuVisibility();
        ListingSections.addAgentContactButtons(this, binding.topLayout, agentDetails);
        if (agentDetails.leaseListingsCount() > 0) {
            binding.tabs.setupWithViewPager(binding.pager);
            binding.tabs.setVisibility(View.VISIBLE);
        } else {
            binding.tabs.setVisibility(View.GONE);
        }
        binding.pager.setAdapter(new DetailsTabsAdapter());

        // Fade out the loading overlay once the content is bound
        if(binding.loadingOverlay.getVisibility()== View.VISIBLE) {
            // The 200 ms fade ends in hideLoadingOverlay, which sets the overlay GONE; when the
            // overlay is not showing, no fade runs.
            ViewCompat.animate(binding.loadingOverlay)
                .alpha(0.f)
                .setDuration(200)
                .withEndAction(this::hideLoadingOverlay)
                .start();
        }
    }

    private void updateMenuVisibility() {
        // The share item is visible only when details are loaded and carry a bio URL.
        if (binding != null) {
            binding.toolbar.getMenu()
                    .findItem(R.id.share_bio)
                    .setVisible(agentDetails != null && agentDetails.bioUrl() != null);
        }
    }

    private void hideLoadingOverlay() {
        // The fade can finish after onDestroy has cleared the binding.
        if (binding != null) {
            binding.loadingOverlay.setVisibility(View.GONE);
        }
    }

    private void loadAgentDetails(View view) {
        // The app bar is expanded and the header and content are hidden until setupHeader shows
        // them after the data arrives.
        binding.appBar.setExpanded(true);
        binding.header.setVisibility(View.GONE);
        binding.content.setVisibility(View.GONE);
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) binding.loadingOverlay.getLayoutParams();
        // The overlay starts below the status bar and toolbar, for example 24 px plus 56 px gives
        // an 80 px top margin.
        progressParams.topMargin = AppUtils.getStatusBarHeight() + AppUtils.getActionBarSize(getActivity());
        binding.loadingOverlay.setVisibility(View.VISIBLE);

        ((Single<AgentDetails>) FavoritesDataManager.getInstance().getAgentDetails(agentKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(result -> onAgentLoaded(view, result), error -> showLoadError(error));
    }

    private void onAgentLoaded(View view, AgentDetails agentDetails) {
        // Kept in the field so onSaveInstanceState can persist it and the tab adapter can read it.
        this.agentDetails = agentDetails;
        bindViews(view);
    }

    private void showLoadError(Throwable error) {
        // Uses the message AppUtils derives from the error, or failed_agent_details as the
        // fallback, then leaves the screen since there is nothing to show.
        String message = AppUtils.getErrorMessage(error, getString(R.string.failed_agent_details));
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

        ((DetailsActivity) getActivity()).popOrFinish();
    }

    private void setupHeader(View parent) {
        // Once the toolbar is laid out, set the scrim trigger and load a blurred photo as the header background
        binding.toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself first, so only the first layout pass after setup does this work.
                binding.toolbar.removeOnLayoutChangeListener(this);

                // The scrim appears once the collapsed height reaches toolbar height plus status
                // bar plus 4 dp, for example 56 + 24 + dpToPx(4) pixels.
                binding.collapsingToolbar.setScrimVisibleHeightTrigger(binding.toolbar.getHeight()
                        + AppUtils.getStatusBarHeight()
                        + AppUtils.dpToPx(4));

                // With no width there is no size to resize the photo to, so the blurred background
                // is skipped on this pass.
                if (binding.collapsingToolbar.getWidth() == 0) {
                    return;
                }

                // The photo is resized to the collapsing toolbar's exact size, centre-cropped,
                // blurred and then tinted with R.color.line.
                Picasso.get()
                        .load(agentDetails.photoUrl())
                        .resize(binding.collapsingToolbar.getWidth(), binding.collapsingToolbar.getHeight())
                        .centerCrop()
                        .transform(new BlurTransformation(getActivity(), 30, 2))
                        .transform(new ColorFilterTransformation(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.line)))
                        .into(binding.collapsingToolbar);
            }
        });

        // The avatar is fitted and centre-cropped into its image view, with the avatar_agent
        // placeholder shown while it loads.
        Picasso.get()
                .load(agentDetails.photoUrl())
                .centerCrop()
                .fit()
                .placeholder(R.drawable.avatar_agent)
                .into((ImageView) parent.findViewById(R.id.agent_avatar));
        ((TextView) parent.findViewById(R.id.agent_name)).setText(agentDetails.fullName());
        ListingSections.showAgentRating(this, parent, agentDetails);
        ListingSections.bindSocialLinks(this, parent, agentDetails);
        // The broker name is set only when a broker is present; otherwise the view keeps its
        // layout text.
        if (agentDetails.broker() != null) {
            ((TextView) parent.findViewById(R.id.broker_name)).setText(agentDetails.broker().name());
        }

        // loadAgentDetails hid both views; they are shown here once filled.
        binding.header.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.VISIBLE);
    }

    /**
     * Builds pages from the fragment's current agentDetails through the child fragment manager.
     */
    private class DetailsTabsAdapter extends FragmentPagerAdapter {
        DetailsTabsAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The info page gets the whole AgentDetails in its arguments.
                    return AgentDetailsInfoFragment.newInstance(agentDetails);
                case 1:
                    // The listings page searches with a one-entry filter map, "agentlistid" mapped
                    // to the agent's key.
                    return AgentListingsFragment.newInstance(Collections.singletonMap("agentlistid", agentDetails.agentKey()));
                default:
                    // No position beyond getCount is expected, so any other position throws.
                    throw new RuntimeException("Invalid tab position: " + position);
            }
        }

        @Override
        public int getCount() {
            // Uses the same lease-listings test that bindViews uses for tab visibility.
            return agentDetails.leaseListingsCount() > 0 ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return TextStyles.styled(getString(R.string.nav_key_info));
                case 1:
                    return TextStyles.styled(getString(R.string.listings_tab_for_lease));
                default:
                    return null;
            }
        }
    }
}
