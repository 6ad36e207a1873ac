/*
 * Shows one floor plan as a diagram image, with its name, price and a details line below it. It
 * also offers a share action. Both models come from the argument bundle. onViewCreated sets up the
 * toolbar, title and image load. Sharing resolves the plan's share URL through AppContainer and
 * opens a share sheet with the result, and the subscription is dropped when the view is destroyed.
 * The image starts out not zoomable and becomes zoomable only after Picasso reports a successful
 * load. s0 cancels any load still pending.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.ui.base.BaseController;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.uber.autodispose.AutoDispose;

import java.util.Locale;

public class FloorPlanController extends BaseController {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.photo) PhotoView photo;
    @BindView(R.id.details_layout) LinearLayout detailsLayout;
    @BindView(R.id.name_text) TextView nameText;
    @BindView(R.id.details_text) TextView detailsText;

    /**
     * Both models are read from the bundle that the two-model constructor filled, so a controller
     * rebuilt from saved arguments shows the same plan.
     */
    private ListingDetails listingDetails = getArgs().getParcelable("LISTING_DETAILS");
    private FloorPlan floorPlan = getArgs().getParcelable("FLOOR_PLAN");

    public FloorPlanController(ListingDetails listingDetails, FloorPlan floorPlan) {
        this(new BundleBuilder()
                .putParcelable("LISTING_DETAILS", listingDetails)
                .putParcelable("FLOOR_PLAN", floorPlan)
                .build());
    }

    public FloorPlanController(Bundle args) {
        super(args);
    }

    private void navigateBack(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Only menu_share is handled here. Returning false for any other id leaves that item
     * unconsumed.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_share:
                requestShareUrl();
                return true;
        }
        return false;
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private boolean onDetailsLongClick(View v) {
        DetailsViewFactory.handleFloorPlanLongClick(getActivity(), listingDetails, floorPlan);
        return true;
    }

    /**
     * The listing's name and city and the resolved uri fill the share-text string resource in that
     * order.
     */
    private void onShareUrlLoaded(Uri uri) throws Exception {
        String subject = getString(R.string.details_listing_floor_plan_share_subject);
        String text = getString(R.string.details_listing_floor_plan_share_text,
                listingDetails.name(), listingDetails.city(), uri);
        ViewUtils.shareText(getActivity(), subject, text);
    }

    /**
     * Every failure ends in the same short toast, and the throwable is not inspected.
     */
    private void onShareUrlError(Throwable t) throws Exception {
        Toast.makeText(getActivity(), R.string.details_listing_floor_plan_share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The call reads shareUrl() from floorPlan without a check. It is reached only from the share
     * item, which onViewCreated shows only when the plan has a share URL. AutoDispose ends the
     * subscription at DESTROY_VIEW, so neither handler runs on a destroyed view.
     */
    private void requestShareUrl() {
        AppContainer.get().shareUri(floorPlan.shareUrl())
                .e(Schedulers.applySchedulers())
                .e(viewTransformer())
                .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                .c(uri -> onShareUrlLoaded(uri), t -> onShareUrlError(t));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.details_controller_floor_plan, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keep the toolbar clear of the status bar
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = ViewUtils.getStatusBarHeight();
        }

        toolbar.setNavigationOnClickListener(v -> navigateBack(v));
        toolbar.inflateMenu(R.menu.details_controller_floor_plan);
        toolbar.setOnMenuItemClickListener(menuItem -> onMenuItemClick(menuItem));
        MenuItem shareItem = toolbar.getMenu().findItem(R.id.menu_share);
        // This hides the share item when there is no URL, so requestShareUrl always gets a
        // non-null one.
        shareItem.setVisible(floorPlan != null && floorPlan.shareUrl() != null);

        // Bed counts 0 to 5 each pick their own title string, so a bedCount of 2 uses
        // details_listing_floor_plan_title_2. A count of 6 or more, or a negative count, falls to
        // default and leaves the title empty.
        String title;
        switch (floorPlan.bedCount()) {
            case 0:
                title = getString(R.string.details_listing_floor_plan_title_0);
                break;
            case 1:
                title = getString(R.string.details_listing_floor_plan_title_1);
                break;
            case 2:
                title = getString(R.string.details_listing_floor_plan_title_2);
                break;
            case 3:
                title = getString(R.string.details_listing_floor_plan_title_3);
                break;
            case 4:
                title = getString(R.string.details_listing_floor_plan_title_4);
                break;
            case 5:
                title = getString(R.string.details_listing_floor_plan_title_5);
                break;
            default:
                title = "";
                break;
        }
        toolbar.setTitle(title);

        // Zoom stays off until onSuccess enables it, so the placeholder image can never be zoomed.
        photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photo.setZoomable(false);
        // Fade out the expand hint once the user starts zooming
        photo.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            // expand_layout is looked up again on every scale change through the view passed to
            // onViewCreated, and nothing happens when it is absent.
            final View expandLayout = view.findViewById(R.id.expand_layout);
            if (expandLayout != null) {
                androidx.core.g.z.b(expandLayout)
                        .a(0.0f)
                        .j();
            }
        });
        // The Callback decides whether the expand hint appears: a successful load shows it and
        // enables zoom, and a failed load hides it completely.
        Picasso.get()
                .load(floorPlan.diagram())
                .f()
                .b()
                .l(R.drawable.placeholder_floorplan)
                .into(photo, new Callback() {
                    private void setExpandLayoutVisibility(int visibility) {
                        // getView() is read when the callback fires rather than captured earlier,
                        // because the load can finish after the view is gone; in that case the
                        // call finds no view and does nothing.
                        final View view = getView();
                        if (view != null) {
                            final View expandLayout = view.findViewById(R.id.expand_layout);
                            if (expandLayout != null) {
                                expandLayout.setVisibility(visibility);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        setExpandLayoutVisibility(View.VISIBLE);
                        // The photo field is nulled when the bindings are cleared, so a late
                        // callback must not touch it.
                        if (photo != null) {
                            photo.setZoomable(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        setExpandLayoutVisibility(View.GONE);
                    }
                });

        detailsLayout.setOnLongClickListener(v -> onDetailsLongClick(v));
        // Locale.US with %,d puts commas between thousands. A plan named "A1" priced 1250
        // therefore shows "A1", then the separator string, then "$1,250". The "$" is literal text.
        nameText.setText(String.format(Locale.US, "%s%s$%,d",
                floorPlan.name(),
                getString(R.string.details_listing_floor_plan_separator),
                floorPlan.price()));
        detailsText.setText(DetailsViewFactory.floorPlanDetailsText(getActivity(), floorPlan));
    }

    @Override
    protected void g0(Activity activity) {
        super.g0(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.ocean_blue));
        }
    }

    @Override
    protected void j0(View view) {
        super.j0(view);
        AnalyticsTracker.trackScreen(getActivity(), "details-floor-plan");
    }

    @Override
    protected void s0(View view) {
        // The pending request is cancelled before the base class's s0 runs, while photo is still
        // set, so Picasso drops its hold on this view.
        Picasso.get().cancelRequest(photo);
        super.s0(view);
    }
}
