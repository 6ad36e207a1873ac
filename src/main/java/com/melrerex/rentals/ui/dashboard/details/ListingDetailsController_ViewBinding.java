/*
 * Assigns each view field of a ListingDetailsController from the given source view by resource ID,
 * and attaches debounced click listeners to the similar-listings and call-to-action buttons that
 * call the controller's matching handlers. The constructor does all lookups and listener setup in
 * one pass. unbind reverses it by nulling every field it set and removing both listeners. unbind
 * may run only once per binding, because a second call throws. The two button views are also held
 * in this object's own fields, so their listeners can still be detached after the target's
 * references are cleared.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrerex.rentals.R;

public class ListingDetailsController_ViewBinding implements Unbinder {
  private ListingDetailsController target;

  /**
   * Kept apart from the target's ctaButton field so unbind can still remove this view's click
   * listener after that field is nulled.
   */
  private View viewCtaButton;

  private View viewSimilarListingsButton;

  public ListingDetailsController_ViewBinding(final ListingDetailsController target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.d(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.d(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.viewPager = Utils.d(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.photosCountText = Utils.d(source, R.id.photos_count_text, "field 'photosCountText'", TextView.class);
    target.expandIcon = Utils.d(source, R.id.expand_icon, "field 'expandIcon'", ImageView.class);
    target.toolbarGradient = Utils.findRequiredView(source, R.id.toolbar_gradient, "field 'toolbarGradient'");
    target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentScrollView = Utils.d(source, R.id.content_scroll_view, "field 'contentScrollView'", NestedScrollView.class);
    target.contentLayout = Utils.d(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    // The view is looked up once as a plain View, then passed through Utils.b to get the typed
    // field, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.similar_listings_button, "field 'similarListingsButton' and method 'onSimilarListingsButtonClick'");
    target.similarListingsButton = Utils.b(view, R.id.similar_listings_button, "field 'similarListingsButton'", TextView.class);
    viewSimilarListingsButton = view;
    // ButterKnife's DebouncingOnClickListener drops taps that arrive in quick succession, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSimilarListingsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cta_button, "field 'ctaButton' and method 'onCtaButtonClick'");
    target.ctaButton = Utils.b(view, R.id.cta_button, "field 'ctaButton'", TextView.class);
    viewCtaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCtaButtonClick();
      }
    });
    target.loadingLayout = Utils.d(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListingDetailsController target = this.target;
    // Clearing target first makes a second unbind fail fast, before it reaches the listener views
    // that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.viewPager = null;
    target.photosCountText = null;
    target.expandIcon = null;
    target.toolbarGradient = null;
    target.toolbar = null;
    target.contentScrollView = null;
    target.contentLayout = null;
    target.similarListingsButton = null;
    target.ctaButton = null;
    target.loadingLayout = null;

    // Listeners are detached last, through this binding's own view references, not the target's
    // fields nulled above.
    viewSimilarListingsButton.setOnClickListener(null);
    viewSimilarListingsButton = null;
    viewCtaButton.setOnClickListener(null);
    viewCtaButton = null;
  }
}
