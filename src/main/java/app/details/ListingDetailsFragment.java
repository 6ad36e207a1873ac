/*
 * Shows the details of one rental listing: a photo pager, a toolbar menu and a vertical stack of
 * section views built by ListingSections. newInstance records the listing type and id. onCreate
 * reads them, together with any ListingDetails that onSaveInstanceState kept. onViewCreated either
 * fetches the listing through FavoritesDataManager behind a loading overlay, or binds the saved
 * copy at once. Both paths end in bindListing, which sets up the photos, the favourite
 * observation, the menu, the sections and the contact button. All callbacks share the binding
 * field, which is null outside the view's lifetime, and several listeners check it before use.
 */
package app.details;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseFragment;
import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.ListingUtils;
import app.helpers.RateAppPrompt;
import app.helpers.RxSchedulers;
import timber.log.Timber;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import org.apache.commons.lang3.StringUtils;
import app.ui.binding.CollapsingToolbarBinding;
import app.ui.binding.TitleSubtitleBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.melrerex.rentals.datamanager.model.TrackingAction;
import com.melrerex.rentals.ui.dashboard.details.ContactActivity;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.details.gallery.GalleryActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ListingDetailsFragment extends BaseFragment {

    /**
     * Chooses the loader, the overlay artwork and the analytics screen name. newInstance derives
     * it from Listing.TYPE, and it travels through the arguments as a Serializable.
     */
    private enum ListingType {HOME, APARTMENT}

    /**
     * Creates one PhotoFragment per photo. getCount follows the list size, so an empty list would
     * give no pages. For that reason setupPhotos always passes at least one entry.
     */
    private static class PhotoPagerAdapter extends FragmentPagerAdapter {
        private List<ListingPhoto> photos;

        public PhotoPagerAdapter(FragmentManager fm, List<ListingPhoto> photos) {
            super(fm);
            this.photos = photos;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole list plus its own index, so a tap can open the gallery
            // at that photo.
            return PhotoFragment.newInstance(photos, position);
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }

    /**
     * Public and static so the framework can re-create it from its arguments after process death
     * or a configuration change.
     */
    public static class PhotoFragment extends BaseFragment {

        List<ListingPhoto> photos;

        int position;

        static PhotoFragment newInstance(List<ListingPhoto> photos, int position) {
            Bundle args = new Bundle();
            // The cast needs the runtime list to implement Serializable. The singleton placeholder
            // list built in setupPhotos does.
            args.putSerializable("PHOTOS", (Serializable) photos);
            args.putInt("POSITION", position);
            PhotoFragment fragment = new PhotoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is a bare ImageView with no layout. onViewCreated casts the root view back
            // to ImageView.
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Both fields are filled here, before the click listener is set, so onPhotoClick
            // always sees them.
            this.photos = (List<ListingPhoto>) getArguments().getSerializable("PHOTOS");
            this.position = getArguments().getInt("POSITION");

            // load photo
            ImageView imageView = (ImageView) view;
            // The pager uses the low-resolution URI. fit() waits until the ImageView has been
            // measured and decodes the image at that size. The placeholder drawable is shown until
            // loading ends.
            Picasso.get()
                .load(ListingUtils.toLowResUri(photos.get(position).url()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.home_photo_placeholder)
                .into(imageView);

            // Only photos with a URL open the gallery. The null-URL placeholder made by
            // setupPhotos stays non-clickable.
            if (photos.get(position).url() != null) {
                view.setOnClickListener(this::onPhotoClick);
            }
        }

        private void onPhotoClick(View v) {
            startActivity(GalleryActivity.newIntent(getActivity(), photos, position));
        }
    }

    /**
     * Null before onCreateView and after onDestroyView. Layout, scroll and animation callbacks
     * therefore check it, or check getView(), before use.
     */
    private CollapsingToolbarBinding binding;

    private ListingType listingType;

    private String listingId;

    /**
     * Null until a load succeeds or a saved copy is restored. onViewCreated uses it to choose
     * between loading and binding, and updateMenu uses it for item visibility.
     */
    private ListingDetails listingDetails;

    /**
     * Mirrors the last value from the favourites stream, or the optimistic flip made in
     * onMenuItemClick. That flip reads this field to compute the new value.
     */
    private boolean isFavorite = false;

    /**
     * Null section views are skipped, so the order of the calls alone sets the order of sections
     * in contentLayout.
     */
    private void addSection(View sectionView) {
        if (sectionView != null) {
            binding.contentLayout.addView(sectionView);
        }
    }

    /**
     * Needs listingDetails and binding to be set. Each call appends every section to contentLayout
     * again, so it should run once per created view.
     */
    private void bindListing(View view) {
        setupPhotos(view);

        // Favorite state is observed for as long as the AutoDispose scope built from getViewLifecycleOwner() lives.
        // Errors are only logged, so the menu icon keeps its last state.
        ((ObservableSubscribeProxy<Object>) FavoritesDataManager.getInstance()
            .observeFavoriteDetails(listingDetails)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
            .subscribe(isFavorite -> setFavorite((Boolean) isFavorite),
                error -> Timber.e((Throwable) error));

        // Called after listingDetails is set, so the items hidden by the earlier call in
        // onViewCreated now become visible where they apply.
        updateMenu();

        addSection(ListingSections.createListingHeader(this, listingDetails));
        addSection(ListingSections.createPetPolicyView(this, listingDetails));
        addSection(ListingSections.createContactCards(this, listingDetails));
        addSection(ListingSections.createDescriptionCard(this, listingDetails));

        // The placeholder view goes in only when at least one floor plan group exists, and it
        // comes before the groups.
        if (listingDetails.floorPlansGroups() != null && !listingDetails.floorPlansGroups().isEmpty()) {
            addSection(ListingSections.createPlaceholderView(this));

            for (FloorPlansGroup floorPlansGroup : listingDetails.floorPlansGroups()) {
                addSection(ListingSections.createFloorPlansGroupView(this, listingDetails, floorPlansGroup));
            }
        }

        addSection(ListingSections.createMapSection(this, listingDetails));
        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_general, listingDetails.generalDetails()));
        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_room_dim, listingDetails.roomDimensions()));
        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_interior, listingDetails.interiorFeatures()));
        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_exterior, listingDetails.exteriorFeatures()));

        // A null amenity list adds nothing; an empty one adds nothing either.
        if (listingDetails.amenitiesGroups() != null) {
            for (AmenitiesGroup amenitiesGroup : listingDetails.amenitiesGroups()) {
                addSection(ListingSections.createAmenitiesView(this, amenitiesGroup));
            }
        }

        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_fees, listingDetails.feesDetails()));
        addSection(ListingSections.createKeyValueTable(this, R.string.listing_section_other, listingDetails.otherDetails()));
        addSection(ListingSections.createSchoolsSection(this, listingDetails));
        addSection(ListingSections.createManagementCompanyCard(this, listingDetails));
        addSection(ListingSections.createApartmentDataLink(this, listingDetails));
        // Kept in a local because setupSimilarListings and the contact button's layout listener
        // both need it.
        View similarListingsSectionView = ListingSections.createSimilarListingsSection(this, listingDetails);
        addSection(similarListingsSectionView);
        setupSimilarListings(similarListingsSectionView);

        // On the loading path, loadListing made the footer visible. It fades out over 200 ms, then
        // hideOverlay sets it to GONE. hideOverlay checks binding again because the view may be
        // destroyed before the fade ends.
        if (binding.footer.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(binding.footer)
                .alpha(0f)
                .setDuration(200L)
                .withEndAction(() -> hideOverlay())
                .start();
        }

        binding.scrollView.setVisibility(View.VISIBLE);

        // The button's height is known only after layout, so a one-shot layout listener applies
        // the offsets. For example, a 150 px button with dpToPx(16) returning 48 gives a 198 px
        // caption margin.
        if (canContactAgent()) {
            binding.button.setVisibility(View.VISIBLE);
            binding.button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // While getView() is null the listener returns before removing itself, so it stays
                    // attached and retries on the next layout pass.
                    if (getView() == null) {
                        return;
                    }
                    binding.button.removeOnLayoutChangeListener(this);

                    ((CoordinatorLayout.LayoutParams) binding.caption.getLayoutParams()).bottomMargin = binding.button.getHeight() + AppUtils.dpToPx(16);

                    // The bottom padding goes on the similar listings section when it exists,
                    // otherwise on the whole content layout, so the button does not cover the last
                    // content.
                    if (similarListingsSectionView != null) {
                        similarListingsSectionView.setPadding(0, 0, 0, binding.button.getHeight() + AppUtils.dpToPx(8));
                    } else {
                        binding.contentLayout.setPadding(0, 0, 0, binding.button.getHeight() + AppUtils.dpToPx(8));
                    }
                }
            });
        } else {
            ((CoordinatorLayout.LayoutParams) binding.caption.getLayoutParams()).bottomMargin = AppUtils.dpToPx(16);
        }
    }

    /**
     * True only for HOME listings whose agent has a non-empty phone or email. Null and "" both
     * count as missing. Apartments always give false, even when they have an agent.
     */
    private boolean canContactAgent() {
        return listingDetails != null && listingDetails.type() == ListingDetails.Type.HOME && listingDetails.agent() != null && (StringUtils.isNotEmpty(listingDetails.agent().phone()) || StringUtils.isNotEmpty(listingDetails.agent().email()));
    }

    /**
     * Before a listing is loaded, every item listed here is hidden. Afterwards, share needs a
     * shareUrl, the four map items need latLng, and contact follows canContactAgent.
     */
    private void updateMenu() {
        if (binding == null) {
            return;
        }
        Menu menu = binding.toolbar.getMenu();
        menu.findItem(R.id.action_favorite).setVisible(listingDetails != null);
        menu.findItem(R.id.action_share).setVisible(listingDetails != null && listingDetails.shareUrl() != null);

        boolean latlng = listingDetails != null && listingDetails.latLng() != null;
        menu.findItem(R.id.action_location).setVisible(latlng);
        menu.findItem(R.id.action_directions).setVisible(latlng);
        menu.findItem(R.id.action_drive_time).setVisible(latlng);
        menu.findItem(R.id.action_street_view).setVisible(latlng);

        menu.findItem(R.id.action_schools).setVisible(listingDetails != null);
        menu.findItem(R.id.action_contact).setVisible(canContactAgent());
    }


    private void hideOverlay() {
        if (binding != null) {
            binding.footer.setVisibility(View.GONE);
        }
    }

    /**
     * The listing is recorded as visited and the rate prompt is checked before any view is built.
     * This happens on each successful load, not on restore.
     */
    private void onListingLoaded(View view, ListingDetails listing) {
        this.listingDetails = listing;
        FavoritesDataManager.getInstance().addVisitedListing(listing);

        RateAppPrompt.checkAndShowPrompt(getActivity());

        bindListing(view);
    }

    /**
     * The cast throws ClassCastException unless getActivity() is a DetailsActivity. The screen is left
     * because there is nothing to show.
     */
    private void onLoadError(Throwable error) {
        String errorMessage = AppUtils.getErrorMessage(error, getString(R.string.error_details));
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        ((DetailsActivity) getActivity()).popOrFinish();
    }

    /**
     * Records the click, opens ContactActivity for this listing, then closes the sheet.
     */
    private void onEmailAgent(BottomSheetDialog dialog, View v) {
        trackAgentAction("emailagentclick");
        startActivity(ContactActivity.listingIntent(getActivity(), listingDetails));
        dialog.dismiss();
    }

    /**
     * When dialPhone returns false, an alert shows the agent's name and number instead. The sheet
     * closes in both cases.
     */
    private void onCallAgent(BottomSheetDialog dialog, View v) {
        trackAgentAction("callagent");
        if (!AppUtils.dialPhone(getActivity(), listingDetails.agent().phone())) {
            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.agent_call_error)
                .setMessage(getString(R.string.agent_call, listingDetails.agent().name(), listingDetails.agent().phone()))
                .setPositiveButton(R.string.ok, null)
                .show();
        }
        dialog.dismiss();
    }

    private void onBackClick(View v) {
        ((DetailsActivity) getActivity()).popOrFinish();
    }

    /**
     * Unknown ids return false so the toolbar can handle them. For favourites, the icon flips at
     * once and the favourites stream then reports the stored value.
     */
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                setFavorite(!isFavorite);
                FavoritesDataManager.getInstance().toggleFavorite(listingDetails);
                return true;
            case R.id.action_location:
                ((DetailsActivity) getActivity()).showFragment(ListingLocationFragment.newInstance(listingDetails), true);
                return true;
            case R.id.action_directions:
                ListingSections.openMapDirections(getActivity(), listingDetails);
                return true;
            case R.id.action_drive_time:
                ListingSections.openDriveTime(getActivity(), listingDetails);
                return true;
            case R.id.action_contact:
                if (listingDetails.type() == ListingDetails.Type.APARTMENT) {
                    ListingSections.callManagementCompany(getActivity(), listingDetails);
                } else if (listingDetails.type() == ListingDetails.Type.HOME) {
                    // Goes through the contact button's click listener, so the contact sheet opens
                    // just as it does from the button.
                    binding.button.callOnClick();
                }
                return true;
            case R.id.action_schools:
                ListingSections.openNearbySchools(getActivity(), listingDetails);
                return true;
            case R.id.action_street_view:
                ListingSections.openStreetView(getActivity(), listingDetails);
                return true;
            case R.id.action_share:
                shareListing();
                return true;
        }
        return false;
    }

    /**
     * The caption's click handler: it collapses the app bar, then scrolls to the end where the
     * similar listings section sits.
     */
    private void scrollToBottom(View v) {
        binding.appBar.setExpanded(false);
        binding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onContactClick(View v) {
        showContactSheet();
    }

    /**
     * Formats the short URL into the share_listing_text string and hands it to the app's share
     * helper.
     */
    private void showShareLink(Uri shortUrl) {
        AppUtils.shareText(getActivity(), getString(R.string.share_listing), getString(R.string.share_listing_text, shortUrl));
    }

    /**
     * Any error while creating the short link only shows a short toast.
     */
    private void onShareError(Throwable error) {
        Toast.makeText(getActivity(), R.string.share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The overlay artwork and its top padding depend on the type: 240 dp for homes, 304 dp for
     * apartments. HOME loads the listing with similar listings; other types load plain details.
     * AutoDispose is bound to the view lifecycle, so a result arriving after onDestroyView is
     * dropped.
     */
    private void loadListing(View view) {
        binding.appBar.setExpanded(true);

        if (listingType == ListingType.HOME) {
            binding.footer.setBackgroundResource(R.drawable.loading_overlay_home);
            binding.footer.setPadding(0, AppUtils.dpToPx(240), 0, 0);
        } else {
            binding.footer.setBackgroundResource(R.drawable.loading_overlay_apartment);
            binding.footer.setPadding(0, AppUtils.dpToPx(304), 0, 0);
        }

        binding.footer.setVisibility(View.VISIBLE);

        ((SingleSubscribeProxy<Object>) (listingType == ListingType.HOME ?
            FavoritesDataManager.getInstance().getHomeListingWithSimilar(listingId) :
            FavoritesDataManager.getInstance().getListingDetails(listingId))
            .compose(RxSchedulers.getObservableTransformer())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
            .subscribe(listingDetails -> onListingLoaded(view, (ListingDetails) listingDetails),
                error -> onLoadError((Throwable) error));
    }

    /**
     * A HOME listing is keyed by its MLS number and an APARTMENT by its apartment id. Any other
     * type throws before a fragment is created.
     */
    public static ListingDetailsFragment newInstance(Listing listing) {
        Bundle args = new Bundle();
        if (listing.type() == Listing.TYPE.HOME) {
            args.putSerializable("LISTING_TYPE", ListingType.HOME);
            args.putString("LISTING_ID", listing.mlsNumber());
        } else if (listing.type() == Listing.TYPE.APARTMENT) {
            args.putSerializable("LISTING_TYPE", ListingType.APARTMENT);
            args.putString("LISTING_ID", listing.apartmentId());
        } else {
            throw new RuntimeException("Listing type not supported. " + listing);
        }
        ListingDetailsFragment fragment = new ListingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the saved details lets onViewCreated bind at once instead of loading again.
        this.listingType = (ListingType) getArguments().getSerializable("LISTING_TYPE");
        this.listingId = getArguments().getString("LISTING_ID");
        if (savedInstanceState != null) {
            listingDetails = savedInstanceState.getParcelable("LISTING_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CollapsingToolbarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unless getActivity() reports a configuration change, the pager adapter is detached too.
        binding.pager.clearOnPageChangeListeners();

        if (!getActivity().isChangingConfigurations()) {
            binding.pager.setAdapter(null);
        }

        binding = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (listingType == ListingType.HOME) {
            AnalyticsHelper.logScreen(getActivity(), "details-listing-home");
        } else {
            AnalyticsHelper.logScreen(getActivity(), "details-listing-apartment");
        }

        // Uses a translucent variant of the colour, unlike DescriptionFragment, since this screen
        // has a photo header under the status bar.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary_dark_3_transparent));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only after a load, so a fragment restored before loading ends starts a fresh load.
        if (listingDetails != null) {
            outState.putParcelable("LISTING_DETAILS", listingDetails);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RelativeLayout.LayoutParams) binding.headerView.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();
        ((CollapsingToolbarLayout.LayoutParams) binding.toolbar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();

        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_vert_primary_24dp));
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.toolbar.inflateMenu(R.menu.menu_listing_details);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // Runs right after inflateMenu so the listing items stay hidden until bindListing calls it
        // again.
        updateMenu();

        if (listingDetails == null) {
            loadListing(view);
        } else {
            bindListing(view);
        }

        // The click listeners are set after the load or bind branch; neither one depends on the
        // listing until it is clicked.
        binding.caption.setOnClickListener(this::scrollToBottom);
        binding.button.setOnClickListener(this::onContactClick);
    }


    /**
     * The local binding shadows the field. The title row calls and the subtitle row emails, and
     * isNotBlank hides a row whose value is null or whitespace only.
     */
    private void showContactSheet() {
        BottomSheetDialog contactSheet = new BottomSheetDialog(getActivity());
        TitleSubtitleBinding binding = TitleSubtitleBinding.inflate(contactSheet.getLayoutInflater());

        binding.title.setVisibility(StringUtils.isNotBlank(listingDetails.agent().phone()) ? View.VISIBLE : View.GONE);
        binding.title.setOnClickListener(v -> onCallAgent(contactSheet, v));

        binding.subtitle.setVisibility(StringUtils.isNotBlank(listingDetails.agent().email()) ? View.VISIBLE : View.GONE);
        binding.subtitle.setOnClickListener(v -> onEmailAgent(contactSheet, v));

        contactSheet.setContentView(binding.getRoot());
        contactSheet.show();
    }

    /**
     * Builds one TrackingAction per agent click. It is tagged with the agent's key and the
     * listing's identifiers and zip code, then posted through FavoritesDataManager.
     */
    private void trackAgentAction(String type) {
        TrackingAction trackingAction = new TrackingAction();
        trackingAction.setActionType(type);
        trackingAction.setItemType("agent");
        trackingAction.setMemberId(listingDetails.agent().key());
        trackingAction.setMlsNum(listingDetails.mlsNumber());
        trackingAction.setListingId(String.valueOf(listingDetails.id()));
        trackingAction.setMlsOrgId(String.valueOf(listingDetails.mlsOrgId()));
        trackingAction.setZipCode(listingDetails.zipCode());
        FavoritesDataManager.getInstance().postTrackingAction(trackingAction);
    }

    /**
     * The scrim trigger is the toolbar height plus the status bar plus 4 dp. It is set once from a
     * layout listener, because the toolbar height is known only after layout.
     */
    private void setupPhotos(View view) {
        binding.headerView.setVisibility(View.VISIBLE);

        binding.toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Same retry rule as the contact button: the listener stays attached while getView() is
                // null.
                if (getView() == null) {
                    return;
                }
                binding.toolbar.removeOnLayoutChangeListener(this);
                binding.collapsingToolbar.setScrimVisibleHeightTrigger(binding.toolbar.getHeight() + AppUtils.getStatusBarHeight() + AppUtils.dpToPx(4));
            }
        });

        // This is replaced by a one-item placeholder list when the listing has no photos.
        List<ListingPhoto> photos = listingDetails.photos();

        if (listingDetails.photos() != null && !listingDetails.photos().isEmpty()) {
            if (listingDetails.photos().size() > 1) {
                binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Pager positions start at 0 and the label starts at 1: page index 2 of 5
                        // photos shows 3 and 5.
                        binding.title.setText(getString(R.string.photo_position, position + 1, listingDetails.photos().size()));
                    }
                });

                binding.title.setText(getString(R.string.photo_position, 1, listingDetails.photos().size()));
                binding.title.setVisibility(View.VISIBLE);
            } else {
                binding.title.setVisibility(View.GONE);
            }

            binding.image.setVisibility(View.VISIBLE);
        } else {
            // A single photo with a null URL keeps the pager at one page showing the placeholder
            // drawable. The counter and image are hidden.
            photos = Collections.singletonList(ListingPhoto.build(null, null));
            binding.title.setVisibility(View.GONE);
            binding.image.setVisibility(View.GONE);
        }

        // The child fragment manager ties the pages to this fragment's lifecycle.
        binding.pager.setAdapter(new PhotoPagerAdapter(getChildFragmentManager(), photos));

        TextView priceView = view.findViewById(R.id.price);
        if (listingDetails.type() == ListingDetails.Type.APARTMENT) {
            // don't show price
            priceView.setVisibility(View.GONE);
        } else {
            // Only homes show a price, formatted with rental_price_short.
            priceView.setText(getString(R.string.rental_price_short, listingDetails.price()));
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no section the caption is hidden. Otherwise it shows the similar listing count, or the
     * no-results text, and fades out as the section scrolls into view.
     */
    private void setupSimilarListings(View similarListingsSectionView) {
        if (similarListingsSectionView == null) {
            binding.caption.setVisibility(View.GONE);
        } else {
            if (listingDetails.similarListings() != null && !listingDetails.similarListings().isEmpty()) {
                binding.caption.setText(getString(R.string.similar_listings, listingDetails.similarListings().size()));
            } else {
                binding.caption.setText(R.string.no_similar_listings);
            }

            // show caption section
            binding.caption.setVisibility(View.VISIBLE);

            binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A scroll event can arrive after the view is destroyed, so it returns early
                    // then.
                    if (binding == null) {
                        return;
                    }

                    // fade the caption out as the similar listings section scrolls into view
                    int bottomSpaceHeight = Math.max(binding.contentLayout.getHeight() - binding.scrollView.getHeight() - scrollY - similarListingsSectionView.getHeight(), 0);
                    int captionHeight = binding.caption.getHeight() + similarListingsSectionView.getHeight();
                    // Continuing the example: caption 100 plus section 400 gives 500, and alpha
                    // becomes 100 / 500 = 0.2. At scrollY 0 the space is 1600 px, capped at 500,
                    // so alpha is 1.
                    binding.caption.setAlpha((float) Math.min(bottomSpaceHeight, captionHeight) / captionHeight);
                }
            });
        }
    }

    /**
     * Asks FavoritesDataManager for a short link to shareUrl, wrapped in the base fragment's
     * progressTransformer, and disposes of it with the view lifecycle.
     */
    private void shareListing() {
        ((SingleSubscribeProxy<Object>) FavoritesDataManager.getInstance()
            .createShortUrl(listingDetails.shareUrl())
            .compose(RxSchedulers.getObservableTransformer())
            .compose(progressTransformer())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
            .subscribe(shortLink -> showShareLink((Uri) shortLink),
                error -> onShareError((Throwable) error));
    }

    /**
     * Called both from the favourites stream and from the menu click. It needs the menu to exist,
     * so it must run while binding is set.
     */
    private void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;

        MenuItem favoriteItem = binding.toolbar.getMenu().findItem(R.id.action_favorite);

        if (isFavorite) {
            favoriteItem.setIcon(R.drawable.ic_favorite_primary_24dp);
            favoriteItem.setTitle(R.string.remove_from_favorites);
        } else {
            favoriteItem.setIcon(R.drawable.ic_favorite_border_primary_24dp);
            favoriteItem.setTitle(R.string.add_to_favorites);
        }
    }
}
