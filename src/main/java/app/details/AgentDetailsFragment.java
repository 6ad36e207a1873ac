package app.details;

import app.schedulers.SchedulerProvider;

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

import androidx.core.view.X_2;
import androidx.fragment.app.B_2;
import androidx.fragment.app.Fragment;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.TextStyles;
import app.transforms.BlurTransformation;
import app.transforms.BorderTransform;
import app.ui.binding.TabbedPagerBinding;

import autodispose2.c_2;
import autodispose2.androidx.lifecycle.b_2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.AgentDetails;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.t_2;

import java.util.Collections;

import app.base.BaseFragment;
import app.mainthread.MainThreadScheduler;

/**
 * Shows one agent: a header with photo, name, rating and broker, contact buttons, and a pager with
 * an info tab plus a lease listings tab when the agent has lease listings. Details are fetched by
 * the key passed to newInstance.
 */
public class AgentDetailsFragment extends BaseFragment {
    private TabbedPagerBinding binding;
    private AgentDetails agentDetails;
    private String agentKey;

    /**
     * The key is stored under "AGENT_KEY", the same name L2 reads it back from.
     */
    public static AgentDetailsFragment newInstance(String key) {
        AgentDetailsFragment fragment = new AgentDetailsFragment();
        Bundle args = new Bundle();
        args.putString("AGENT_KEY", key);
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        Bundle args = O3();
        agentKey = args.getString("AGENT_KEY");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabbedPagerBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void Q2() {
        binding = null;
        super.Q2();
    }

    @Override
    public void S2() {
        // Tabs are always unlinked from the pager. The pager adapter is dropped only when the
        // activity is not being recreated for a configuration change.
        if (!n1().isChangingConfigurations()) {
            binding.pager.setAdapter(null);
        }
        binding.tabs.setupWithViewPager(null);
        super.S2();
    }

    @Override
    public void g3() {
        super.g3();
        AnalyticsHelper.logScreen(n1(), "details-agent");
        n1().getWindow().setStatusBarColor(androidx.core.content.a_2.c(n1(), R.color.scrim_light));
    }

    @Override
    public void h3(Bundle outState) {
        super.h3(outState);
        // Nothing is written until details have loaded.
        if (agentDetails != null) {
            outState.putParcelable("AGENT_DETAILS", agentDetails);
        }
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);
        // Pushes the toolbar and the header below the status bar by its height.
        CollapsingToolbarLayout.c_2 headerParams = (CollapsingToolbarLayout.c_2) binding.toolbar.getLayoutParams();
        headerParams.topMargin = AppUtils.getStatusBarHeight();
        binding.header.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        binding.toolbar.setOverflowIcon(d2().getDrawable(R.drawable.ic_more));
        binding.toolbar.setNavigationOnClickListener(this::onNavigateBack);
        binding.toolbar.x(R.menu.agent_menu);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
        // Runs before any data exists, so share_bio starts hidden. bindViews calls it again once
        // details arrive.
        updateMenuVisibility();
        // agentDetails outlives a recreated view, so a second view is bound from the cached
        // details without fetching again.
        if (agentDetails == null) {
            loadAgentDetails(view);
        } else {
            bindViews(view);
        }
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_bio) {
            loadBio();
            return true;
        }
        return false;
    }

    /**
     * Only reachable from share_bio, which is visible only when bioUrl is non-null. The short link
     * is made off the main thread, delivered on the main thread, and the subscription is bound
     * through AutoDispose.
     */
    private void loadBio() {
        FavoritesDataManager.getInstance().createShortUrl(agentDetails.bioUrl())
                .w(SchedulerProvider.background())
                .u(MainThreadScheduler.get())
                .z(c_2.a(b_2.h(p2())))
                .d(result -> showBioDialog(result), error -> showBioLoadError(error));
    }

    private void showBioDialog(Uri uri) {
        String chooserTitle = j2(R.string.share_bio_chooser_title);
        String shareText = k2(R.string.share_bio_text, uri);
        AppUtils.shareText(n1(), chooserTitle, shareText);
    }

    private void showBioLoadError(Throwable error) {
        Toast.makeText(n1(), R.string.failed_create_short_link, Toast.LENGTH_SHORT).show();
    }

    private void onNavigateBack(View view) {
        // Assumes the host activity is a DetailsActivity; any other host throws
        // ClassCastException.
        DetailsActivity activity = (DetailsActivity) n1();
        activity.popOrFinish();
    }

    private void bindViews(View view) {
        setupHeader(view);
        updateMenuVisibility();
        ListingSections.addAgentContactButtons(this, binding.contactButtons, agentDetails);
        // The tab strip is linked only when there are lease listings, matching the adapter's count
        // of 2 or 1.
        if (agentDetails.leaseListingsCount() > 0) {
            binding.tabs.setupWithViewPager(binding.pager);
            binding.tabs.setVisibility(View.VISIBLE);
        } else {
            binding.tabs.setVisibility(View.GONE);
        }
        binding.pager.setAdapter(new DetailsTabsAdapter());

        // Fade out the loading overlay once the content is bound
        if(binding.loadingOverlay.getVisibility()== View.VISIBLE) {
            // Only the first-load path shows the overlay. It fades to alpha 0 over 200 ms and is
            // then set to GONE.
            X_2.e(binding.loadingOverlay)
                .b(0.f)
                .f(200)
                .n(this::hideLoadingOverlay)
                .l();
        }
    }

    private void updateMenuVisibility() {
        // Also called from the view setup path, so it must tolerate a cleared binding.
        if (binding != null) {
            binding.toolbar.getMenu()
                    .findItem(R.id.share_bio)
                    .setVisible(agentDetails != null && agentDetails.bioUrl() != null);
        }
    }

    private void hideLoadingOverlay() {
        // The fade can finish after Q2 has cleared the binding.
        if (binding != null) {
            binding.loadingOverlay.setVisibility(View.GONE);
        }
    }

    private void loadAgentDetails(View view) {
        // Header and content stay hidden until bindViews shows them.
        binding.appBar.setExpanded(true);
        binding.header.setVisibility(View.GONE);
        binding.content.setVisibility(View.GONE);
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) binding.loadingOverlay.getLayoutParams();
        // Places the overlay under the toolbar. For example, a 72 px status bar and a 168 px
        // action bar give a 240 px top margin.
        progressParams.topMargin = AppUtils.getStatusBarHeight() + AppUtils.getActionBarSize(n1());
        binding.loadingOverlay.setVisibility(View.VISIBLE);

        FavoritesDataManager.getInstance().getAgentDetails(agentKey)
                .w(SchedulerProvider.background())
                .u(MainThreadScheduler.get())
                .z(c_2.a(b_2.h(p2())))
                .d(result -> onAgentLoaded(view, result), error -> showLoadError(error));
    }

    private void onAgentLoaded(View view, AgentDetails agentDetails) {
        this.agentDetails = agentDetails;
        bindViews(view);
    }

    private void showLoadError(Throwable error) {
        // Uses the error's own message when there is one, else failed_agent_details. The screen is
        // then left because there is nothing to show.
        String message = AppUtils.getErrorMessage(error, j2(R.string.failed_agent_details));
        Toast.makeText(B(), message, Toast.LENGTH_LONG).show();

        ((DetailsActivity) n1()).popOrFinish();
    }

    private void setupHeader(View parent) {
        // Once the toolbar is laid out, set the scrim trigger and load a blurred photo as the header background
        binding.toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself first so the work below runs on the first layout only.
                binding.toolbar.removeOnLayoutChangeListener(this);

                // The scrim appears once the collapsing area shrinks to toolbar plus status bar
                // plus 4 dp. For example, 168 + 72 + 12 px at 3x density gives 252 px.
                binding.collapsingToolbar.setScrimVisibleHeightTrigger(binding.toolbar.getHeight()
                        + AppUtils.getStatusBarHeight()
                        + AppUtils.dpToPx(4));

                // A zero width would give a zero-size resize, so the blurred background is
                // skipped.
                if (binding.collapsingToolbar.getWidth() == 0) {
                    return;
                }

                t_2.h()
                        .l(agentDetails.photoUrl())
                        .n(binding.collapsingToolbar.getWidth(), binding.collapsingToolbar.getHeight())
                        .a()
                        .o(new BlurTransformation(n1(), 30, 2))
                        .o(new BorderTransform(androidx.core.content.a_2.c(n1(), R.color.line)))
                        .j(binding.collapsingToolbar);
            }
        });

        t_2.h()
                .l(agentDetails.photoUrl())
                .a()
                .f()
                .l(R.drawable.avatar_agent)
                .h((ImageView) parent.findViewById(R.id.agent_avatar));
        ((TextView) parent.findViewById(R.id.agent_name)).setText(agentDetails.fullName());
        ListingSections.showAgentRating(this, parent, agentDetails);
        ListingSections.bindSocialLinks(this, parent, agentDetails);
        // Broker is optional; the broker name view keeps its layout text when it is null.
        if (agentDetails.broker() != null) {
            ((TextView) parent.findViewById(R.id.broker_name)).setText(agentDetails.broker().name());
        }

        binding.header.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 is the info tab and position 1 the lease listings. Any other position throws.
     */
    private class DetailsTabsAdapter extends B_2 {
        DetailsTabsAdapter() {
            super(J1());
        }

        @Override
        public Fragment p(int position) {
            switch (position) {
                case 0:
                    return AgentDetailsInfoFragment.newInstance(agentDetails);
                case 1:
                    // singletonMap is serializable, which the Serializable cast in
                    // AgentListingsFragment.newInstance needs.
                    return AgentListingsFragment.newInstance(Collections.singletonMap("agentlistid", agentDetails.agentKey()));
                default:
                    throw new RuntimeException("Invalid tab position: " + position);
            }
        }

        @Override
        public int c() {
            // Must stay in step with the tab visibility rule in bindViews.
            return agentDetails.leaseListingsCount() > 0 ? 2 : 1;
        }

        @Override
        public CharSequence e(int position) {
            switch (position) {
                case 0:
                    return TextStyles.styled(j2(R.string.nav_key_info));
                case 1:
                    return TextStyles.styled(j2(R.string.listings_tab_for_lease));
                default:
                    // No title for positions outside the two tabs.
                    return null;
            }
        }
    }
}
