/*
 * Shows a broker's details page, with a collapsing header and a pager of info and listings, for
 * the key passed to newInstance. On a fresh load, onViewCreated calls loadBroker, which shows a
 * loading footer and fetches the details. When details were restored from saved state, it goes
 * straight to setupContent. Either way, setupContent binds the header, contact buttons, tabs and
 * pager, then fades the footer out. The details field is shared by the header, the menu and the
 * pager, and it is saved so a recreated fragment skips the fetch. A failed load shows a toast and
 * leaves through the activity's popOrFinish.
 */
package app.details;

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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;
import app.helpers.TextStyles;
import app.ui.binding.CollapsingTabsBinding;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import timber.log.Timber;
import base.BaseFragment;

public class BrokerDetailsFragment extends BaseFragment {

    /**
     * Valid only from onCreateView to onDestroyView; callbacks that can run later check it for
     * null first.
     */
    private CollapsingTabsBinding binding;

    /**
     * Read from the arguments in onCreate; loadBroker fetches by it.
     */
    private String brokerKey;
    /**
     * Null until the fetch succeeds or saved state is restored; setupContent and everything it
     * calls assume it is set.
     */
    private BrokerDetails details;

    /**
     * Stores the result before setupContent runs, because bindHeader, the menu and the pager all
     * read the field rather than a parameter.
     */
    private void onDetailsLoaded(View v, BrokerDetails details) {
        this.details = details;
        setupContent(v);
    }

    /**
     * Passes failed_broker_details as the default text to AppUtils.getErrorMessage, then leaves
     * the page, since without details nothing can be shown.
     */
    private void showError(Throwable error) {
        String message = AppUtils.getErrorMessage(error, getString(R.string.failed_broker_details));
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        ((DetailsActivity) getActivity()).popOrFinish();
    }

    private void closeActivity(View v) {
        ((DetailsActivity) getActivity()).popOrFinish();
    }

    /**
     * Only the bio item is handled; returning false lets any other item go on to the default menu
     * handling.
     */
    private boolean handleMenuClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_bio) {
            loadBio();
            return true;
        }
        return false;
    }

    /**
     * The short link is formatted into broker_bio_share_text and handed to a share chooser.
     */
    private void openBioUri(Uri uri) {
        AppUtils.shareText(getActivity(), getString(R.string.broker_bio_chooser_title), getString(R.string.broker_bio_share_text, uri));
    }

    private void showBioError(Throwable error) {
        Toast.makeText(getActivity(), R.string.failed_broker_bio_link, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the page in its loading state: the header is expanded, the overlay and content are
     * hidden, and the footer is shown below the status bar and action bar. For example, a 24 px
     * status bar and a 56 px action bar give a top margin of 80 px.
     */
    private void loadBroker(View v) {

        //noinspection ConstantConditions
        binding.appBar.setExpanded(true);
        binding.overlayLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.footerLayout.getLayoutParams();
        layoutParams.topMargin = AppUtils.getStatusBarHeight() + AppUtils.getActionBarSize(getActivity());
        binding.footerLayout.setVisibility(View.VISIBLE);

        // The subscription ends with the view lifecycle scope, so no result is delivered after that scope
        // closes.
        ((Single<BrokerDetails>) FavoritesDataManager.getInstance().getBrokerDetails(brokerKey)
                .compose(RxSchedulers.getObservableTransformer()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(
                        details -> onDetailsLoaded(v, (BrokerDetails) details),
                        error -> showError((Throwable) error)
                );

    }

    /**
     * The key travels in the arguments, so it survives recreation of the fragment.
     */
    static BrokerDetailsFragment newInstance(String brokerKey) {
        Bundle args = new Bundle();
        args.putString("BROKER_KEY", brokerKey);
        BrokerDetailsFragment fragment = new BrokerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the logo, name and address, then reveals the overlay and content that loadBroker hid.
     */
    private void bindHeader(View view) {
        binding.toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Removes itself on the first layout, so each bindHeader call requests the blurred
                // background at most once.
                binding.toolbar.removeOnLayoutChangeListener(this);

                // The scrim appears once the visible header shrinks to the toolbar height plus the
                // status bar plus 4 dp.
                binding.collapsingToolbar.setScrimVisibleHeightTrigger(binding.toolbar.getHeight() + AppUtils.getStatusBarHeight() + AppUtils.dpToPx(4));

                // The blurred background is sized to the collapsing toolbar, so it is requested
                // only once that view has a width.
                if (binding.collapsingToolbar.getWidth() == 0) {
                    return; // may not be fully initialized yet.
                }

                // Blurs the logo with radius 30 and sampling 2, then tints it with
                // broker_header_tint to fill the header background.
                Picasso.get().load(details.logoUrl())
                        .resize(binding.collapsingToolbar.getWidth(), binding.collapsingToolbar.getHeight())
                        .centerCrop()
                        .transform(new BlurTransformation(getActivity(), 30, 2))
                        .transform(new ColorFilterTransformation(ContextCompat.getColor(getActivity(), R.color.broker_header_tint)))
                        .into(binding.collapsingToolbar);
            }
        });

        // The placeholder shows until the logo loads; fit() defers the request until the logo view
        // has been measured.
        Picasso.get().load(details.logoUrl())
                .fit()
                .centerInside()
                .placeholder(R.drawable.broker_logo_placeholder)
                .into((ImageView) view.findViewById(R.id.logo));

        ((TextView) view.findViewById(R.id.nameText)).setText(details.name());
        ((TextView) view.findViewById(R.id.addressText)).setText(details.fullAddress());

        binding.overlayLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shortens the bio URL before sharing, applying the inherited getTransformer after the
     * scheduler transformer. It is reached only from the bio menu item, which updateMenuVisibility
     * shows only when details with a bio URL exist.
     */
    private void loadBio() {
        ((Single<Uri>) FavoritesDataManager.getInstance().createShortUrl(details.bioUrl())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(getTransformer()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(
                        uri -> openBioUri((Uri) uri),
                        error -> showBioError((Throwable) error)
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brokerKey = getArguments().getString("BROKER_KEY");
        Timber.d("Broker Key: %s", brokerKey);
        // A restored bundle supplies the details, which lets onViewCreated skip the network fetch.
        if (savedInstanceState != null) {
            details = savedInstanceState.getParcelable("BROKER_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CollapsingTabsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {

        // Detach the adapter unless the activity is being recreated.
        if (!getActivity().isChangingConfigurations()) {
            binding.viewPager.setAdapter(null);
        }

        // Unlinks the tabs from the pager before the binding is dropped.
        binding.tabLayout.setupWithViewPager(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume(); AnalyticsHelper.logScreen(getActivity(), "details-broker");

        // Set again on every resume because other pages apply their own colour, for example
        // page_status_bar on the amenities page.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.broker_status_bar));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing is saved while the fetch is still pending, so a fragment recreated in that
        // window fetches again.
        if (details != null) {
            savedInstanceState.putParcelable("BROKER_DETAILS", details);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // Offsets the toolbar by the status bar height; the overlay below gets the same offset as
        // top padding.
        toolbarParams.topMargin = AppUtils.getStatusBarHeight();

        binding.overlayLayout.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);

        //noinspection ConstantConditions
        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.broker_overflow_icon));
        binding.toolbar.setNavigationOnClickListener(this::closeActivity);
        binding.toolbar.inflateMenu(R.menu.broker_details_menu);
        binding.toolbar.setOnMenuItemClickListener(this::handleMenuClick);

        // Hides the bio item at first, since details is still null on a fresh load; setupContent
        // calls this again once details exist.
        updateMenuVisibility();

        if (details == null) {
            loadBroker(view);
        } else {
            setupContent(view);
        }
    }

    /**
     * Requires details to be set and the binding to be live.
     */
    private void setupContent(View view) {

        bindHeader(view);

        updateMenuVisibility();

        ListingSections.addBrokerContactButtons(this, binding.headerContainer, details);

        // Links the tabs only when a listings page exists. With a count of 0 the pager holds just
        // the info page and the tab strip stays hidden.
        if (details.leaseListingsCount() > 0) {
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            binding.tabLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tabLayout.setVisibility(View.GONE);
        }

        // Uses the child fragment manager, so the pages belong to this fragment.
        binding.viewPager.setAdapter(new BrokerPagerAdapter(getChildFragmentManager(), details));

        // The footer is visible only after loadBroker, so a restored page skips the fade.
        // Otherwise the footer fades out over 200 ms and is then removed from layout.
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(binding.footerLayout)
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(this::hideOverlay)
                    .start();
        }

    }

    private void updateMenuVisibility() {
        // May run when the view is gone, so it checks the binding first.
        if (binding != null) {
            binding.toolbar.getMenu()
                    .findItem(R.id.menu_bio)
                    .setVisible(details != null && details.bioUrl() != null);
        }
    }

    private void hideOverlay() {
        // The fade's end action can run after onDestroyView has cleared the binding.
        if (binding != null) {
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the info page and, when the broker has lease listings, a listings page, both from the
     * details it was given.
     */
    private class BrokerPagerAdapter extends FragmentPagerAdapter {

        private BrokerDetails details;

        public BrokerPagerAdapter(FragmentManager fm, BrokerDetails details) {
            super(fm);
            this.details = details;
        }

        @Override
        public int getCount() {
            // For example, 5 lease listings give 2 pages (info, listings), while 0 give only the
            // info page.
            return details.leaseListingsCount() > 0 ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return TextStyles.styled(getString(R.string.broker_tab_info));
                case 1:
                    return TextStyles.styled(getString(R.string.broker_tab_listings));
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BrokerInfoFragment.newInstance(details);
                case 1:
                    // Lists listings filtered by listing_officeid, set to this broker's key.
                    return AgentListingsFragment.newInstance(Collections.singletonMap("listing_officeid", details.brokerKey()));
            }
            return null;
        }

    }

}
