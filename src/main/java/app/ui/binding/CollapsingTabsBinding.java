/*
 * Binds the collapsing_tabs_page layout, which holds an app bar with a collapsing toolbar, header
 * texts, a photo, tabs and a pager inside a coordinator, all under a FrameLayout root. inflate
 * creates R.layout.collapsing_tabs_page and passes the root to bind. bind searches for fourteen
 * descendants in a fixed order and reuses the root as contentFrame. The first descendant not found
 * ends binding with a NullPointerException that names it. Fields never change after construction,
 * and getRoot and contentFrame return the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.TargetableCollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the collapsing_tabs_page layout.
 */
public final class CollapsingTabsBinding {
  /**
   * Holds the same object as contentFrame, because bind passes the one cast root for both.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as the app's own TargetableCollapsingToolbarLayout, so the lookup result is assigned to
   * that subtype without a cast.
   */
  @NonNull
  public final TargetableCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout headerContainer;

  /**
   * The constructor takes fifteen views in an order unrelated to the field order. Assignment is by
   * name, but the return in bind must keep these exact positions, because several same-typed
   * parameters, such as the three LinearLayouts and two TextViews, would still compile if swapped.
   */
  private CollapsingTabsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull TextView subtitleView,
      @NonNull AppBarLayout appBar, @NonNull TargetableCollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout contentLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull FrameLayout contentFrame, @NonNull RelativeLayout overlayLayout,
      @NonNull LinearLayout footerLayout, @NonNull TextView headlineView,
      @NonNull ImageView photoView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.headerContainer = headerContainer;
    this.subtitleView = subtitleView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.overlayLayout = overlayLayout;
    this.footerLayout = footerLayout;
    this.headlineView = headlineView;
    this.photoView = photoView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CollapsingTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflate time, so the parent only provides layout parameters. The
    // conditional addView below is the single place the view is attached.
    View root = inflater.inflate(R.layout.collapsing_tabs_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingTabsBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fourteen searches first stores its id, so a break carries that id to the throw.
    // For example, if coordinator is missing, the message names R.id.coordinator, and
    // overlayLayout through viewPager are never searched.
    missingId: {
      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      // ViewBindings.findChildViewById is generic in its return type, so assigning to
      // TargetableCollapsingToolbarLayout casts unchecked. A view with this id but of another
      // class would fail with ClassCastException at this assignment.
      TargetableCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // This is not a lookup: the root is cast and reused. Because the cast comes after six
      // successful searches, a root that is not a FrameLayout is detected only if those six views
      // exist.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.headlineView;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // contentFrame appears twice in the call, once as the root and once as the contentFrame
      // field, so both refer to the same view.
      return new CollapsingTabsBinding(contentFrame, headerContainer, subtitleView, appBar,
          collapsingToolbar, contentLayout, coordinator, contentFrame, overlayLayout,
          footerLayout, headlineView, photoView, tabLayout, toolbar, viewPager);
    }
    // Reached only by a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
