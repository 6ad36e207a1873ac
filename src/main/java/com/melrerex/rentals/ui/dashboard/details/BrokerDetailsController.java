/*
 * Shows a broker's details screen for a broker key. When no details are held, loadBroker shows a
 * loading overlay and subscribes to AppContainer's broker-details request, and the result passes
 * through onDetailsLoaded into bindDetails, which fills the header, the action buttons and a pager
 * of tabs. The fetched details stay in a field, so a later view of the same controller binds from
 * them without another request. The share menu item stays hidden until the details have a bio URL;
 * tapping it fetches a share URI and opens a share sheet. A failed load shows a toast and goes
 * back.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.data.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.HighlightSpan;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.base.view.TargetableCollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.uber.autodispose.AutoDispose;

import java.util.Collections;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import timber.log.Timber;

public class BrokerDetailsController extends BaseController {
    @BindView(R.id.app_bar) AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.collapsing_toolbar_layout) TargetableCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.header_content_layout) RelativeLayout headerContentLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    @BindView(R.id.action_buttons_layout) LinearLayout actionButtonsLayout;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.loading_layout) LinearLayout loadingLayout;
    private String brokerKey;
    /**
     * Null until the first successful load. After that, onViewCreated reuses it instead of loading
     * again.
     */
    private BrokerDetails details;

    public BrokerDetailsController(String brokerKey) {
        this(new BundleBuilder()
                .putString("BROKER_KEY", brokerKey)
                .build());
    }

    public BrokerDetailsController(Bundle bundle) {
        super(bundle);
        brokerKey = getArgs().getString("BROKER_KEY");

        Timber.a("Broker Key: %s", brokerKey);
    }

    private void onDetailsLoaded(View view, BrokerDetails details) throws Exception {
        this.details = details;

        bindDetails(view);
    }

    /**
     * Used both by the first load and by later view rebuilds. Tabs show only when the broker has
     * lease listings. The adapter is always set, so with no listings the pager holds just the
     * profile page and the tab strip is hidden.
     */
    private void bindDetails(View view) {
        setupHeader(view);
        updateShareMenu();

        DetailsViewFactory.setupActionButtons(this, actionButtonsLayout, details);

        if (details.leaseListingsCount() > 0) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new BrokerPagerAdapter(this, details));

        // The ViewCompat animation chain starts only while the loading overlay is visible, and
        // hideLoading is passed into it.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(loadingLayout)
                    .a(0)
                    .d(200)
                    .l(this::hideLoading)
                    .j();
        }
    }

    private void updateShareMenu() {
        // The null check covers the time after the binding has cleared toolbar.
        if (toolbar != null) {
            MenuItem shareMenuItem = toolbar.getMenu()
                    .findItem(R.id.menu_share);

            // The item is visible only when details and its bioUrl are both non-null. Before the
            // first load details is null, so the item is hidden.
            shareMenuItem.setVisible(details != null && details.bioUrl() != null);
        }
    }

    private void hideLoading() {
        // loadingLayout is null if the binding was unbound before this runs.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ViewUtils.getErrorMessage builds the message from the throwable and the network error
     * string, and it is shown as a long toast. The screen then leaves through the activity's back
     * handling, because there is nothing to show.
     */
    private void onLoadError(Throwable e) throws Exception {
        String err = ViewUtils.getErrorMessage(e,
                getString(R.string.details_broker_controller_error_network));

        Toast.makeText(getApplicationContext(), err, Toast.LENGTH_LONG)
                .show();

        getActivity().onBackPressed();
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.menu_share) {
            return false;
        }

        fetchBioAndShare();
        return true;
    }

    private void startShare(Uri shareUri) throws Exception {
        ViewUtils.shareText(getActivity(),
                getString(R.string.details_broker_controller_share_subject),
                getFormattedString(R.string.details_broker_controller_share_text, shareUri));
    }

    private void onShareError(Throwable e) throws Exception {
        Toast.makeText(getActivity(), R.string.details_broker_controller_share_error, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Puts the screen into its loading state: app bar expanded, header and content hidden, overlay
     * shown below the bars. On Lollipop and later the overlay's top margin is the status bar
     * height plus the action bar height, for example 72 px + 168 px = 240 px. Earlier versions use
     * only the action bar height.
     */
    private void loadBroker(View view) {
        appBarLayout.setExpanded(true);
        headerContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((FrameLayout.LayoutParams) loadingLayout.getLayoutParams()).topMargin =
                    ViewUtils.getStatusBarHeight() + ViewUtils.getActionBarHeight(getActivity());
        } else {
            ((FrameLayout.LayoutParams) loadingLayout.getLayoutParams()).topMargin =
                    ViewUtils.getActionBarHeight(getActivity());
        }
        loadingLayout.setVisibility(View.VISIBLE);

        // AutoDispose ties the subscription to the controller's DESTROY_VIEW event, so neither
        // callback runs after the view is destroyed. onDetailsLoaded receives the view captured
        // here.
        AppContainer.getInstance()
                .getBrokerDetails(brokerKey)
                .compose(Schedulers.applySchedulers())
                .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(d -> onDetailsLoaded(view, d), this::onLoadError);
    }

    private void setupHeader(View view) {
        // The scrim trigger and the blurred header need real toolbar and layout sizes, so this
        // work waits for the toolbar's next layout pass.
        toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the work runs once per setupHeader call
                // and not on every later layout change.
                toolbar.removeOnLayoutChangeListener(this);

                // The trigger is toolbar height + status bar height + 4 dp. For example, a 168 px
                // toolbar, a 72 px status bar and 4 dp at 12 px give 252 px.
                collapsingToolbarLayout
                        .setScrimVisibleHeightTrigger(toolbar.getHeight() + ViewUtils.getStatusBarHeight()
                                + ViewUtils.dpToPx(4));

                // The blurred image is sized to the layout's width, so it is skipped when that
                // width is 0.
                if (collapsingToolbarLayout.getWidth() == 0) {
                    // No width to size the blurred header image to yet.
                    return;
                }
                // Loads the logo at the collapsing layout's width and height, blurs it with
                // BlurTransformation (radius 30, sampling 2), tints it with azure_80 and delivers
                // it into collapsingToolbarLayout.
                Picasso.get()
                        .load(details.logoUrl())
                        .n(collapsingToolbarLayout.getWidth(), collapsingToolbarLayout.getHeight())
                        .a()
                        .transform(new BlurTransformation(getActivity(), 30, 2))
                        .transform(new ColorFilterTransformation(ContextCompat
                                .getColor(getActivity(), R.color.azure_80)))
                        .into(collapsingToolbarLayout);
            }
        });

        // The same logo URL also fills the photo view, with placeholder_business supplied.
        Picasso.get()
                .load(details.logoUrl())
                .f()
                .b()
                .l(R.drawable.placeholder_business)
                .into((ImageView) view.findViewById(R.id.photo));

        ((TextView) view.findViewById(R.id.name_text)).setText(details.name());
        ((TextView) view.findViewById(R.id.address_text)).setText(details.fullAddress());

        // loadBroker hid the header and content, and they are shown again only once their text and
        // images are set.
        headerContentLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reachable only from the share item, which updateShareMenu keeps hidden unless bioUrl is
     * non-null. The request goes through progressTransformer and, like the broker load, is
     * disposed at DESTROY_VIEW. A failure shows a short toast.
     */
    private void fetchBioAndShare() {
        AppContainer.getInstance().getShareUri(details.bioUrl())
                .compose(Schedulers.applySchedulers())
                .compose(progressTransformer())
                .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(this::startShare, this::onShareError);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.details_controller_broker, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);
        // On Lollipop and later both the toolbar margin and the header's top padding take the
        // status bar height, which keeps both below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).topMargin =
                    ViewUtils.getStatusBarHeight();
            headerContentLayout.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        }

        // Action bar buttons handling
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_overflow_white));

        // Nav button handling
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.x(R.menu.broker_details_controller);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        updateShareMenu();

        // details is null only before the first successful load. After that, any new view of this
        // controller is bound from the held details.
        if (details == null) {
            loadBroker(view);
        } else {
            bindDetails(view);
        }
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // black_54 is applied on each activity start. The status bar colour can be set only
            // from API 21.
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black_54));
        }
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        AnalyticsTracker.trackScreen(getActivity(), "details-broker");
    }

    @Override
    protected void onDestroyView(View view) {
        // The adapter stays on the pager during a configuration change and is cleared otherwise.
        // The tab strip is detached from the pager in both cases.
        if (!getActivity().isChangingConfigurations()) {
            viewPager.setAdapter(null);
        }
        tabLayout.setupWithViewPager(null);

        super.onDestroyView(view);
    }

    /**
     * A pager adapter whose pages are child routers of this controller: position 0 holds the
     * profile tab and position 1 the listings tab.
     */
    private class BrokerPagerAdapter extends RouterPagerAdapter {
        private BrokerDetails details;

        public BrokerPagerAdapter(Controller host, BrokerDetails details) {
            super(host);

            this.details = details;
        }

        @Override
        public int getCount() {
            // Two pages when there are lease listings, one otherwise. A count of 0 leaves only the
            // profile page.
            return details.leaseListingsCount() > 0 ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return HighlightSpan.apply(
                            getString(R.string.details_broker_controller_tab_profile_label));
                case 1:
                    return HighlightSpan.apply(
                            getString(R.string.details_broker_controller_tab_listings_label));
                default:
                    return null;
            }
        }

        @Override
        public void configureRouter(Router router, int position) {
            // A controller is built only when router.t() returns false. Position 1 gets a
            // ListingsTabController filtered by a single entry that maps listing_officeid to the
            // broker key. Any other position leaves controller null, and nothing is handed to
            // router.Y.
            if (!router.t()) {
                BaseController controller = null;

                switch (position) {
                    case 0:
                        controller = new BrokerDetailsProfileTabController(details);
                        break;
                    case 1:
                        controller = new ListingsTabController(
                                Collections.singletonMap("listing_officeid", details.brokerKey()));
                        break;
                }
                if (controller != null) {
                    router.Y(RouterTransaction.with(controller));
                }
            }
        }
    }
}
