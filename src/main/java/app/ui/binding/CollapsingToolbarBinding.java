/*
 * Binds the collapsing_toolbar_page layout. inflate creates the view tree, attaches it to a parent
 * if asked, and passes it to bind. bind fetches fourteen children by id and keeps the FrameLayout
 * root. The container field is not looked up: it is the root view itself, so container and
 * getRoot() return the same object. If a child is missing from the tree, bind throws an exception
 * naming that id and returns nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class CollapsingToolbarBinding {
  /**
   * Same object as container; bind casts the one view it receives to FrameLayout for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView image;

  /**
   * Not a child of the root but the root itself, so anything set through it, such as padding or
   * children added, applies to the whole page.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View headerView;

  @NonNull
  public final ViewPager pager;

  /**
   * All arguments are positional and several share a type (three TextViews, two LinearLayouts, two
   * FrameLayouts), so bind must pass them in this exact order; swapping two of the same type still
   * compiles.
   */
  private CollapsingToolbarBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout contentLayout,
      @NonNull NestedScrollView scrollView, @NonNull CoordinatorLayout coordinator,
      @NonNull Button button, @NonNull ImageView image, @NonNull FrameLayout container,
      @NonNull LinearLayout footer, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView caption, @NonNull Toolbar toolbar, @NonNull View headerView,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.coordinator = coordinator;
    this.button = button;
    this.image = image;
    this.container = container;
    this.footer = footer;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
    this.toolbar = toolbar;
    this.headerView = headerView;
    this.pager = pager;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, so a caller that has none passes null with
   * attachToParent false; null with true reaches addView on null.
   */
  public static CollapsingToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever attachToParent says, so parent gives layout params
    // and the attach is done only by the addView below.
    View view = inflater.inflate(R.layout.collapsing_toolbar_page, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Fourteen lookups run in a fixed order, and each sets id before it searches. The first null
    // jumps past the constructor to the throw, so at most one missing id is reported. For example,
    // if toolbar and pager are both absent, every lookup up to caption succeeds, toolbar fails,
    // and the message names toolbar.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, R.id.coordinator);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      // Taken from rootView with no lookup, so id is not updated. If the root is not a
      // FrameLayout, this cast throws ClassCastException while id still holds R.id.image, and the
      // missing-view message is never built.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, R.id.caption);
      if (caption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, R.id.header_view);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.pager;
      // The cast at assignment is to androidx ViewPager, so a different pager class under this id
      // fails with ClassCastException.
      ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      // rootView is cast again here; this cast and container refer to the same object.
      return new CollapsingToolbarBinding((FrameLayout) rootView, appBar,
          collapsingToolbar, contentLayout, scrollView, coordinator, button,
          image, container, footer, title, subtitle, caption, toolbar, headerView,
          pager);
    }
    // Reached only through a break; id holds the last id assigned before the failed lookup, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
