/*
 * Shows one floor plan full screen: its diagram, a toolbar title chosen from the bed count, a line
 * with the name and price, and a summary. newInstance passes the listing and floor plan as
 * arguments, and onCreate reads them before the view callbacks use them. Picasso loads the
 * diagram. A successful load shows a zoom hint and turns zoom on, and any scale change then fades
 * the hint. Sharing shortens the floor plan's share URL and opens a share chooser, and that
 * request is tied to the view lifecycle.
 */
package app.details;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.core.Single;

import java.util.Locale;

import app.ui.binding.PhotoDetailBinding;
import base.BaseFragment;

public class FloorPlanFragment extends BaseFragment {

    /**
     * newInstance and onCreate both use these Bundle keys, so changing the key on one side only
     * would leave the matching field null.
     */
    private static final String ARG_LISTING_DETAILS = "LISTING_DETAILS";
    private static final String ARG_FLOOR_PLAN = "FLOOR_PLAN";

    // view
    private PhotoDetailBinding binding;

    // args
    private ListingDetails listingDetails;
    private FloorPlan floorPlan;

    /**
     * Both values travel as Parcelables under these keys, and onCreate reads them back with the same
     * keys.
     */
    public static FloorPlanFragment newInstance(ListingDetails listingDetails, FloorPlan floorPlan) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LISTING_DETAILS, listingDetails);
        args.putParcelable(ARG_FLOOR_PLAN, floorPlan);
        FloorPlanFragment fragment = new FloorPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set both arguments before the fragment was created.
        Bundle args = getArguments();
        listingDetails = args.getParcelable(ARG_LISTING_DETAILS);
        floorPlan = args.getParcelable(ARG_FLOOR_PLAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PhotoDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The Picasso request is cancelled while the binding still exists, so a load that finishes
        // after the view is gone does not reach its callback.
        Picasso.get().cancelRequest(binding.photo);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(getActivity(), "details-floor-plan");
        // change status bar color
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.page_status_bar));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // add room for the status bar
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // A top margin equal to the status bar height keeps the toolbar from sitting under the
        // status bar.
        params.topMargin = AppUtils.getStatusBarHeight();

        // toolbar
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        binding.toolbar.inflateMenu(R.menu.floor_plan_menu);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
        // The share item is visible only when the floor plan has a share URL, which is the value
        // shareFloorPlan shortens.
        binding.toolbar.getMenu().findItem(R.id.menu_share).setVisible(floorPlan != null && floorPlan.shareUrl() != null);
        String title = "";
        // Bed counts from 0 (studio) to 5 each pick a title string, and any other count leaves the
        // title empty.
        switch (floorPlan.bedCount()) {
            case 0:
                title = getString(R.string.floor_plan_title_studio);
                break;
            case 1:
                title = getString(R.string.floor_plan_title_one_bed);
                break;
            case 2:
                title = getString(R.string.floor_plan_title_two_beds);
                break;
            case 3:
                title = getString(R.string.floor_plan_title_three_beds);
                break;
            case 4:
                title = getString(R.string.floor_plan_title_four_beds);
                break;
            case 5:
                title = getString(R.string.floor_plan_title_five_beds);
                break;
        }
        binding.toolbar.setTitle(title);

        // photo
        binding.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Zoom stays off while the placeholder shows, and onSuccess turns it on once the diagram
        // has loaded.
        binding.photo.setZoomable(false);
        // Any scale change passes the fragment's root view to onScaleChanged, which fades out the
        // zoom hint that a loaded diagram shows.
        binding.photo.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            onScaleChanged(view, scaleFactor, focusX, focusY);
        });
        Picasso.get()
                .load(floorPlan.diagram())
                .fit()
                .centerInside()
                .placeholder(R.drawable.floor_plan_placeholder)
                .into(binding.photo, new Callback() {
                    // Finds the hint through getView rather than the binding, and does nothing if
                    // the view or the hint is no longer there.
                    private void setZoomHintVisibility(int visibility) {
                        View view = FloorPlanFragment.this.getView();
                        if (view != null) {
                            View zoomHint = view.findViewById(R.id.progressContainer);
                            if (zoomHint != null) {
                                zoomHint.setVisibility(visibility);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load hides the hint and leaves zoom off.
                        setZoomHintVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        setZoomHintVisibility(View.VISIBLE);
                        // The binding can already be null if the view was destroyed before the
                        // load finished.
                        if (FloorPlanFragment.this.binding != null) {
                            FloorPlanFragment.this.binding.photo.setZoomable(true);
                        }
                    }
                });

        // info
        binding.infoContainer.setOnLongClickListener(this::onDiagramLongClick);
        // Locale.US with %,d groups the price digits with commas, so the name "A1" and the price
        // 1250 give "A1", then the separator string, then "$1,250".
        binding.subtitle.setText(String.format(Locale.US, "%s%s$%,d", floorPlan.name(), getString(R.string.floor_plan_price_separator), floorPlan.price()));
        binding.title.setText(ListingSections.buildFloorPlanSummary(getActivity(), floorPlan));
    }

    private void onNavigationClick(View view) {
        getActivity().onBackPressed();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_share:
                shareFloorPlan();
                return true;
            // Returning false for any other item leaves that item to other handlers.
            default:
                return false;
        }
    }

    /**
     * Shortens the share URL and then shows the chooser with the result, or shows a toast if it
     * fails. AutoDispose on the view lifecycle owner disposes the request when the view is
     * destroyed, so neither callback runs after the view is gone.
     */
    private void shareFloorPlan() {
        ((Single<Uri>) FavoritesDataManager.getInstance()
                .createShortUrl(floorPlan.shareUrl())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(n4()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(uri -> showShareChooser(uri), error -> showLoadError(error));
    }

    private void showShareChooser(Uri uri) {
        // The share text combines the listing's name and city with the shortened URL.
        AppUtils.shareText(
                getActivity(),
                getString(R.string.floor_plan_share_chooser_title),
                getString(
                        R.string.floor_plan_share_text,
                        listingDetails.name(),
                        listingDetails.city(),
                        uri
                )
        );
    }

    /**
     * Only the alpha is animated to 0, so the hint stays in the layout and just becomes
     * transparent. Each scale change starts the animation again.
     */
    private static void onScaleChanged(View view, float scaleFactor, float focusX, float focusY) {
        View zoomHint = view.findViewById(R.id.progressContainer);
        if (zoomHint != null) {
            ViewCompat.animate(zoomHint)
                    .alpha(0f)
                    .start();
        }
    }

    private boolean onDiagramLongClick(View view) {
        ListingSections.shareFloorPlan(getActivity(), listingDetails, floorPlan);
        // Returning true consumes the long click.
        return true;
    }

    /**
     * The error is not shown to the user, who gets a fixed message instead.
     */
    private void showLoadError(Throwable error) {
        Toast.makeText(getActivity(), R.string.floor_plan_share_error, Toast.LENGTH_SHORT).show();
    }
}
