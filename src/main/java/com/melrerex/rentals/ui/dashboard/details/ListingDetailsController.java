/*
 * Shows one property listing. The controller reads a listing type and id from its arguments,
 * fetches the matching home or apartment details, and then builds a photo pager, a column of
 * detail sections, toolbar menu actions and a contact call-to-action from them. The details field
 * stays null until the fetch succeeds, and buildContent and most click handlers read it, so
 * updateMenu hides the detail-dependent menu items until it runs again after loading. When the
 * view is bound again while details are already held, the content is rebuilt without a new fetch.
 * The nested PhotoController renders one photo per pager page and opens the gallery on tap.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;
import com.melrerex.rentals.core.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.ImageUrls;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.ViewedListings;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.melrerex.rentals.datamanager.model.TrackingAction;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.dashboard.details.gallery.GalleryActivity;
import com.squareup.picasso.Picasso;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Listing details page.
 */
public class ListingDetailsController extends BaseController {
    @BindView(R.id.app_bar) AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.content_scroll_view) NestedScrollView contentScrollView;
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    @BindView(R.id.loading_layout) LinearLayout loadingLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_gradient) View toolbarGradient;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.photos_count_text) TextView photosCountText;
    @BindView(R.id.similar_listings_button) TextView similarListingsButton;
    @BindView(R.id.expand_icon) ImageView expandIcon;
    @BindView(R.id.cta_button) TextView ctaButton;

    /**
     * Read from the arguments bundle. Any value other than HOME, including null, takes the
     * apartment path in loadDetails and in the screen-name tracking.
     */
    private final ListingType listingType;
    /**
     * The mlsNumber for homes or the apartmentId for apartments, as chosen in newInstance.
     */
    private final String listingId;
    /**
     * Mirrors the current favorite icon, so a menu tap can flip it without asking the container
     * first.
     */
    private boolean isFavorite = false;

    /**
     * Null until onDetailsLoaded stores the fetch result. Methods that dereference it without a
     * check rely on running only after that.
     */
    private ListingDetails details;

    /**
     * Serializable, so it can travel in the arguments bundle under "LISTING_TYPE".
     */
    private enum ListingType {
        HOME, APARTMENT
    }

    /**
     * The type and id are pulled once here. Both are final, so a controller is bound to a single
     * listing for its whole life.
     */
    public ListingDetailsController(Bundle args) {
        super(args);

        listingType = (ListingType) getArgs().getSerializable("LISTING_TYPE");
        listingId = getArgs().getString("LISTING_ID");

        Timber.a("Listing Type: %s, Listing Id: %s", listingType, listingId);
    }

    /**
     * Runs only when no details are held yet. It shows a type-specific loading placeholder, then
     * subscribes to the matching fetch, with the subscription scoped via AutoDispose to the
     * DESTROY_VIEW event.
     */
    private void loadDetails(View view) {
        // Expanding the app bar keeps the placeholder's top padding aligned with the expanded
        // header.
        appBarLayout.setExpanded(true);

        // Homes get 240 dp of top padding and apartments 304 dp, so the placeholder starts below
        // the header area used by each type.
        if (listingType == ListingType.HOME) {
            loadingLayout.setBackgroundResource(R.drawable.bg_details_listing_loading_layout_home);
            loadingLayout.setPadding(0, ViewUtils.dpToPx(240), 0, 0);
        } else {
            loadingLayout.setBackgroundResource(R.drawable.bg_details_listing_loading_layout_apartment);
            loadingLayout.setPadding(0, ViewUtils.dpToPx(304), 0, 0);
        }
        loadingLayout.setVisibility(View.VISIBLE);

        (listingType == ListingType.HOME ?
                AppContainer.getInstance().getHomeDetails(listingId) :
                AppContainer.getInstance().getApartmentDetails(listingId))
                .e(Schedulers.apply())
                .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(details -> onDetailsLoaded(view, details),
                        throwable -> onDetailsError(throwable));
    }

    /**
     * Builds a bottom sheet each time it runs. The call and email rows are shown or hidden from
     * the agent's phone and email, and each row's listener also gets the sheet so it can close it.
     * It dereferences details and the agent, so it must only run once canContactAgent holds.
     */
    @OnClick
    public void onCtaButtonClick() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        LinearLayout sheet = (LinearLayout) dialog.getLayoutInflater().inflate(R.layout.details_controller_listing_cta_bottom_sheet, null);

        TextView callButton = (TextView) sheet.findViewById(R.id.call_button);
        callButton.setVisibility(StringUtils.w(details.agent().phone()) ? View.VISIBLE : View.GONE);
        callButton.setOnClickListener(v -> onCallAgentClick(dialog, v));

        TextView emailButton = (TextView) sheet.findViewById(R.id.email_button);
        emailButton.setVisibility(StringUtils.w(details.agent().email()) ? View.VISIBLE : View.GONE);
        emailButton.setOnClickListener(v -> onEmailAgentClick(dialog, v));

        dialog.setContentView(sheet);
        dialog.show();
    }

    /**
     * Collapses the app bar first, so the scroll toward the end of the content is not taken up by
     * the header.
     */
    @OnClick
    public void onSimilarListingsButtonClick() {
        appBarLayout.setExpanded(false);
        contentScrollView.u(View.FOCUS_DOWN);
    }

    /**
     * Packs the agent key and the listing's identifiers into a TrackingAction. The numeric listing
     * id and MLS org id are turned into strings with String.valueOf, so 123 becomes "123".
     */
    private void trackAgentAction(String actionType) {
        TrackingAction action = new TrackingAction();
        action.setActionType(actionType);
        action.setItemType("agent");
        action.setMemberId(details.agent().key());
        action.setMlsNum(details.mlsNumber());
        action.setListingId(String.valueOf(details.id()));
        action.setMlsOrgId(String.valueOf(details.mlsOrgId()));
        action.setZipCode(details.zipCode());

        AppContainer.getInstance().trackAction(action);
    }

    /**
     * Records the action before dialing. The sheet is dismissed on both paths, whether or not the
     * fallback dialog appears.
     */
    private void onCallAgentClick(BottomSheetDialog dialog, View v) {
        trackAgentAction("callagent");

        // Show the number in a dialog when it can't be dialed directly.
        if (!ViewUtils.dialPhoneNumber(getActivity(), details.agent().phone())) {
            new AlertDialog.Builder(getActivity())
                    .p(R.string.details_listing_phone_call_dialog_title)
                    .h(formatString(R.string.details_listing_phone_call_dialog_message, details.agent().name(), details.agent().phone()))
                    .l(R.string.details_listing_phone_call_dialog_dismiss_button, null)
                    .s();
        }
        dialog.dismiss();
    }

    /**
     * Hands the whole details object to ContactActivity, then closes the sheet.
     */
    private void onEmailAgentClick(BottomSheetDialog dialog, View v) {
        trackAgentAction("emailagentclick");

        startActivity(ContactActivity.createIntent(getActivity(), details));
        dialog.dismiss();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.details_controller_listing, container, false);
    }

    /**
     * Runs each time a view is bound, so everything done here is repeated for every new view.
     */
    @Override
    protected void onViewBound(View view, Bundle savedViewState) {
        super.onViewBound(view, savedViewState);

        // On API 21 and up, the toolbar and its gradient are pushed down by the status bar height;
        // the status bar color itself is set in g0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) toolbarGradient.getLayoutParams();
            rllp.topMargin = ViewUtils.getStatusBarHeight();

            CollapsingToolbarLayout.LayoutParams cllp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            cllp.topMargin = ViewUtils.getStatusBarHeight();
        }

        // The menu is inflated before updateMenu runs, because updateMenu looks up each item by
        // id.
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_overflow_white));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.x(R.menu.details_controller_listing);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        updateMenu();

        // A held details object means the controller outlived its previous view, so the sections
        // are rebuilt from it instead of fetching again.
        if (details == null) {
            loadDetails(view);
        } else {
            buildContent(view);
        }
    }

    /**
     * Backs the photo ViewPager with one child router per page.
     */
    private static class PhotoPagerAdapter
            extends RouterPagerAdapter {
        private List<ListingPhoto> photos;

        public PhotoPagerAdapter(Controller controller, List<ListingPhoto> photos) {
            super(controller);
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        /**
         * Each page controller receives the full photo list plus its own index, so a tap can open
         * the gallery at that same index. The router.t() check keeps an already configured router
         * from getting a second controller.
         */
        @Override
        public void configureRouter(Router router, int position) {
            if (!router.t()) {
                PhotoController controller = PhotoController.newInstance(photos, position);
                router.Y(RouterTransaction.with(controller));
            }
        }
    }

    /**
     * Fills the pager, the photo counter and the price line from details; called only from
     * buildContent.
     */
    private void setupPhotos(View view) {
        toolbarGradient.setVisibility(View.VISIBLE);

        // Wait for layout so that the toolbar height is known.
        toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getView() != null) {
                    toolbar.removeOnLayoutChangeListener(this);
                    collapsingToolbarLayout.setScrimVisibleHeightTrigger(toolbar.getHeight() + ViewUtils.getStatusBarHeight() + ViewUtils.dpToPx(4));
                }
            }
        });

        List<ListingPhoto> photos;

        // With no photos, a single photo with null fields stands in. Its page shows the
        // placeholder drawable and gets no gallery click, and both the counter and the expand icon
        // are hidden.
        if (details.photos() == null || details.photos().isEmpty()) {
            photos = Collections.singletonList(ListingPhoto.build(null, null));
            photosCountText.setVisibility(View.GONE);
            expandIcon.setVisibility(View.GONE);
        } else {
            photos = details.photos();

            // The counter appears only for two or more photos. It starts at 1 and then shows i
            // plus one, so with 5 photos and i = 2 it reads position 3 of 5.
            if (details.photos().size() > 1) {
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void j0(int i) {
                        photosCountText.setText(formatString(R.string.details_listing_gallery_title, i+1, details.photos().size()));
                    }
                });
                photosCountText.setText(formatString(R.string.details_listing_gallery_title, 1, details.photos().size()));
                photosCountText.setVisibility(View.VISIBLE);
            } else {
                photosCountText.setVisibility(View.GONE);
            }

            expandIcon.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(new PhotoPagerAdapter(this, photos));

        TextView priceText = (TextView) view.findViewById(R.id.price_text);
        // Apartment details hide the price line; every other type shows the formatted price.
        if (details.type() == ListingDetails.Type.APARTMENT) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setText(formatString(R.string.details_listing_price, details.price()));
            priceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view means no similar-listings section was built, so the jump button is hidden and no
     * scroll listener is attached.
     */
    private void setupSimilarListings(View similarListingsView) {
        if (similarListingsView == null) {
            similarListingsButton.setVisibility(View.GONE);
        } else {
            if (details.similarListings() != null && !details.similarListings().isEmpty()) {
                similarListingsButton.setText(R.string.details_listing_similar_listings_button_homes);
            } else {
                similarListingsButton.setText(R.string.details_listing_similar_listings_button_apartments);
            }

            similarListingsButton.setVisibility(View.VISIBLE);
            // Fade the button out as the similar listings section scrolls into view.
            contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The listener can outlive the bound views, so it does nothing when any of
                    // them is null.
                    if (contentLayout == null || contentScrollView == null || similarListingsButton == null) {
                        return;
                    }

                    // The alpha is min(bottomSpace, transitionSpace) / transitionSpace. With
                    // content 3000, viewport 1000, section 400 and button 100: at scrollY 0,
                    // bottomSpace is 1600 and alpha is 1; at 1350 it is 250/500 = 0.5; from 1600
                    // on it is 0.
                    int maxScrollY = contentLayout.getHeight() - contentScrollView.getHeight();
                    int bottomSpace = Math.max(maxScrollY - scrollY - similarListingsView.getHeight(), 0);
                    int transitionSpace = similarListingsButton.getHeight() + similarListingsView.getHeight();

                    similarListingsButton.setAlpha((float) Math.min(bottomSpace, transitionSpace)/transitionSpace);
                }
            });
        }
    }

    /**
     * True only for loaded HOME details with an agent that passes StringUtils.x on either phone or
     * email. This gates both the CTA button and the contact menu item.
     */
    private boolean canContactAgent() {
        return details != null
                && details.type() == ListingDetails.Type.HOME
                && details.agent() != null
                && (StringUtils.x(details.agent().phone())
                    || StringUtils.x(details.agent().email()));
    }

    /**
     * Called once on bind, when details may still be null, and again from buildContent. The
     * toolbar is null-checked before its menu is used.
     */
    private void updateMenu() {
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();

            menu.findItem(R.id.menu_favorite).setVisible(details != null);
            menu.findItem(R.id.menu_share).setVisible(details != null
                    && details.shareUrl() != null);
            // The map, directions, drive-time and street-view items all hinge on the same
            // coordinate check.
            boolean hasLatLng = details != null
                    && details.latLng() != null;
            menu.findItem(R.id.menu_map).setVisible(hasLatLng);
            menu.findItem(R.id.menu_directions).setVisible(hasLatLng);
            menu.findItem(R.id.menu_drive_time).setVisible(hasLatLng);
            menu.findItem(R.id.menu_street_view).setVisible(hasLatLng);
            menu.findItem(R.id.menu_nearby_schools).setVisible(details != null);
            menu.findItem(R.id.menu_contact).setVisible(canContactAgent());
        }
    }

    @Override
    protected void j0(View view) {
        super.j0(view);

        if (listingType == ListingType.HOME) {
            AnalyticsTracker.trackScreen(getActivity(), "details-listing-home");
        } else {
            AnalyticsTracker.trackScreen(getActivity(), "details-listing-apartment");
        }
    }

    @Override
    protected void g0(Activity activity) {
        super.g0(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black_54));
        }
    }

    @Override
    protected void s0(View view) {
        viewPager.clearOnPageChangeListeners();
        if (!getActivity().isChangingConfigurations()) {
            viewPager.setAdapter(null);
        }

        super.s0(view);
    }

    /**
     * Order matters: photos and the menu come first, then sections are appended in a fixed
     * top-to-bottom order. Null section views are skipped by addSection, and the similar-listings
     * view is kept so the button and the padding can refer to it.
     */
    private void buildContent(View view) {
        setupPhotos(view);

        // setFavorite touches the toolbar menu, so the stream is given the Android main-thread
        // scheduler and is scoped to DESTROY_VIEW like the fetch.
        AppContainer.getInstance().observeFavorite(details)
                .i0(AndroidSchedulers.mainThread())
                .i(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(this::setFavorite,
                        Timber::d);

        updateMenu();

        addSection(ListingDetailsViews.createHeaderView(this, details));
        addSection(ListingDetailsViews.createPropertyInfoView(this, details));
        addSection(ListingDetailsViews.createDescriptionView(this, details));
        addSection(ListingDetailsViews.createContactInfoView(this, details));
        // The floor-plans title appears only when at least one group exists, and then one view
        // follows for each group.
        if (details.floorPlansGroups() != null && !details.floorPlansGroups().isEmpty()) {
            addSection(ListingDetailsViews.createFloorPlansTitleView(this));

            for (FloorPlansGroup group : details.floorPlansGroups()) {
                addSection(ListingDetailsViews.createFloorPlansGroupView(this, details, group));
            }
        }
        addSection(ListingDetailsViews.createFeaturesView(this, details));
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_general_details_title, details.generalDetails()));
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_room_dimensions_title, details.roomDimensions()));
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_interior_features_title, details.interiorFeatures()));
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_exterior_features_title, details.exteriorFeatures()));
        if (details.amenitiesGroups() != null) {
            for (AmenitiesGroup group : details.amenitiesGroups()) {
                addSection(ListingDetailsViews.createAmenitiesGroupView(this, group));
            }
        }
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_fees_details_title, details.feesDetails()));
        addSection(ListingDetailsViews.createDetailsTableView(this, R.string.details_listing_other_details_title, details.otherDetails()));
        addSection(ListingDetailsViews.createMapPreviewView(this, details));
        addSection(ListingDetailsViews.createSchoolsView(this, details));
        addSection(ListingDetailsViews.createPriceHistoryView(this, details));
        final View similarListingsView = ListingDetailsViews.createSimilarListingsView(this, details);
        addSection(similarListingsView);

        setupSimilarListings(similarListingsView);

        // On a first load the placeholder is visible and hideLoading is handed to the animation
        // chain. On a rebuilt view the animation is skipped when the placeholder is not visible.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(loadingLayout)
                    .a(0f)
                    .d(200)
                    .l(this::hideLoading)
                    .j();
        }

        contentScrollView.setVisibility(View.VISIBLE);

        // The CTA button exists only when the agent can be contacted; otherwise the jump button
        // sits a fixed 16 dp above the bottom.
        if (canContactAgent()) {
            ctaButton.setVisibility(View.VISIBLE);

            // Keep the content clear of the call-to-action button once its height is known.
            ctaButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (getView() != null) {
                        ctaButton.removeOnLayoutChangeListener(this);

                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) similarListingsButton.getLayoutParams();
                        layoutParams.bottomMargin = ctaButton.getHeight() + ViewUtils.dpToPx(16);
                        if (similarListingsView != null) {
                            similarListingsView.setPadding(0, 0, 0, ctaButton.getHeight() + ViewUtils.dpToPx(8));
                        } else {
                            contentLayout.setPadding(0, 0, 0, ctaButton.getHeight() + ViewUtils.dpToPx(8));
                        }
                    }
                }
            });
        } else {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) similarListingsButton.getLayoutParams();
            layoutParams.bottomMargin = ViewUtils.dpToPx(16);
        }
    }

    /**
     * The throwable is ignored; every share failure gets the same short toast.
     */
    private void showShareError(Throwable throwable) throws Exception {
        Toast.makeText(getActivity(), R.string.details_listing_share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null-checked because it can run after the bound views are gone.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * details must be stored before buildContent, which reads the field throughout. The listing is
     * also marked viewed and the activity-level viewed record is updated.
     */
    private void onDetailsLoaded(View view, ListingDetails result) throws Exception {
        details = result;

        AppContainer.getInstance().markViewed(details);
        ViewedListings.record(getActivity());

        buildContent(view);
    }

    /**
     * Only HOME and APARTMENT listings are accepted; any other type throws. Homes are keyed by MLS
     * number and apartments by apartment id.
     */
    static ListingDetailsController newInstance(Listing listing) {
        Bundle bundle = new Bundle();
        if (listing.type() == Listing.TYPE.HOME) {
            bundle.putSerializable("LISTING_TYPE", ListingType.HOME);
            bundle.putString("LISTING_ID", listing.mlsNumber());
        } else if (listing.type() == Listing.TYPE.APARTMENT){
            bundle.putSerializable("LISTING_TYPE", ListingType.APARTMENT);
            bundle.putString("LISTING_ID", listing.apartmentId());
        } else {
            throw new RuntimeException("Listing type not supported. " + listing);
        }
        return new ListingDetailsController(bundle);
    }

    /**
     * Shows the error's own message, or the network-error string as the fallback, then leaves the
     * page through the activity's back handling.
     */
    private void onDetailsError(Throwable throwable) throws Exception {
        String message = ViewUtils.getErrorMessage(throwable, getString(R.string.details_listing_error_network));

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        getActivity().onBackPressed();
    }

    /**
     * Lets section factories return null for empty data without leaving gaps in the layout.
     */
    private void addSection(View sectionView) {
        if (sectionView != null) {
            contentLayout.addView(sectionView);
        }
    }

    /**
     * Resolves details.shareUrl to a Uri before sharing. The share item is visible only when that
     * URL is non-null, and errors go to showShareError.
     */
    private void shareListing() {
        AppContainer.getInstance().getShareUri(details.shareUrl())
                .e(Schedulers.apply())
                .e(loadingTransformer())
                .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .subscribe(this::shareUri, this::showShareError);
    }

    private void shareUri(Uri uri) throws Exception {
        ViewUtils.shareText(getActivity(), getString(R.string.details_listing_share_subject),
                formatString(R.string.details_listing_share_text, uri));
    }

    /**
     * Returns true for each handled item id and false otherwise, so unknown ids fall through to
     * other handlers.
     */
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_favorite:
                // The icon flips at once and the container toggle follows. The observeFavorite
                // stream set up in buildContent also calls setFavorite.
                setFavorite(!isFavorite);
                AppContainer.getInstance().toggleFavorite(details);
                return true;
            case R.id.menu_contact:
                // For homes, this reuses the CTA click handler, so the same bottom sheet and its
                // checks apply.
                if (details.type() == ListingDetails.Type.APARTMENT) {
                    ListingDetailsViews.contactApartment(getActivity(), details);
                } else if (details.type() == ListingDetails.Type.HOME) {
                    ctaButton.callOnClick();
                }
                return true;
            case R.id.menu_map:
                ((DetailsActivity)getActivity()).pushController(new ListingLocationController(details));
                return true;
            case R.id.menu_directions:
                ListingDetailsViews.openDirections(getActivity(), details);
                return true;
            case R.id.menu_drive_time:
                ListingDetailsViews.openDriveTime(getActivity(), details);
                return true;
            case R.id.menu_street_view:
                ListingDetailsViews.openStreetView(getActivity(), details);
                return true;
            case R.id.menu_nearby_schools:
                ListingDetailsViews.openNearbySchools(getActivity(), details);
                return true;
            case R.id.menu_share:
                shareListing();
                return true;
            default:
                return false;
        }
    }

    /**
     * Updates the remembered state and swaps the favorite item's icon and title to match. It needs
     * the toolbar menu to be inflated.
     */
    private void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;

        MenuItem favoriteItem = toolbar.getMenu().findItem(R.id.menu_favorite);

        if (isFavorite) {
            favoriteItem.setIcon(R.drawable.ic_favorites_filled_white);
            favoriteItem.setTitle(R.string.details_listing_menu_favorite_on);
        } else {
            favoriteItem.setIcon(R.drawable.ic_favorites_white);
            favoriteItem.setTitle(R.string.details_listing_menu_favorite_off);
        }
    }

    private void onNavigationClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Shows one photo from a list it receives through its arguments, cropped to fill the page.
     */
    public static class PhotoController extends BaseController {
        int position;
        List<ListingPhoto> photos;

        public PhotoController(Bundle args) {
            super(args);
        }

        static PhotoController newInstance(List<ListingPhoto> photos, int position) {
            Bundle args = new Bundle();
            args.putSerializable("PHOTOS", (Serializable) photos);
            args.putInt("POSITION", position);

            return new PhotoController(args);
        }

        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup container) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            return imageView;
        }

        @Override
        protected void onViewBound(View view, Bundle savedViewState) {
            super.onViewBound(view, savedViewState);

            // The list and index are read again on every bind, so openGallery always uses the
            // values from the current arguments.
            photos = (List<ListingPhoto>) getArgs().getSerializable("PHOTOS");
            position = getArgs().getInt("POSITION");

            Picasso.get()
                    .load(ImageUrls.normalize(photos.get(position).url()))
                    .f()
                    .a()
                    .l(R.drawable.placeholder_listing)
                    .into((ImageView) view);

            if (photos.get(position).url() != null) {
                view.setOnClickListener(this::openGallery);
            }
        }

        private void openGallery(View v) {
            startActivity(GalleryActivity.createIntent(getActivity(), photos, position));
        }

        @Override
        protected void s0(View view) {
            Picasso.get().cancelRequest((ImageView) view);
            super.s0(view);
        }
    }
}
