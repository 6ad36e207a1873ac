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

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of one inflated layout as final fields. Instances exist only after every
 * required view has been found, because the constructor is private and bind is its only caller.
 */
public final class CollapsingToolbarBinding {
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
   * Inflates with attachToParent forced to false and adds the view afterwards, so bind always
   * receives the inflated root rather than the parent. Passing true with a null parent throws at
   * addView.
   */
  public static CollapsingToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(2131558470, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only when all are present.
   * The first absent view ends the search, and only its id is reported. A view of the wrong class
   * fails its cast with ClassCastException instead.
   */
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131361905;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, 2131361905);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361999;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, 2131361999);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131362013;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362013);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362014;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, 2131362014);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362020;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, 2131362020);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362028;
      Button button = (Button) ViewBindings.findChildViewById(rootView, 2131362028);
      if (button == null) {
        break missingId;
      }

      id = 2131362121;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, 2131362121);
      if (image == null) {
        break missingId;
      }

      // The root doubles as this field, so container and the private root refer to the same view
      // and need no lookup or id.
      FrameLayout container = (FrameLayout) rootView;

      id = 2131362474;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362474);
      if (footer == null) {
        break missingId;
      }

      id = 2131362651;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131362651);
      if (title == null) {
        break missingId;
      }

      id = 2131362665;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131362665);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362757;
      TextView caption = (TextView) ViewBindings.findChildViewById(rootView, 2131362757);
      if (caption == null) {
        break missingId;
      }

      id = 2131362905;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131362905);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362906;
      View headerView = ViewBindings.findChildViewById(rootView, 2131362906);
      if (headerView == null) {
        break missingId;
      }

      id = 2131362966;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131362966);
      if (pager == null) {
        break missingId;
      }

      return new CollapsingToolbarBinding((FrameLayout) rootView, appBar,
          collapsingToolbar, contentLayout, scrollView, coordinator, button,
          image, container, footer, title, subtitle, caption, toolbar, headerView,
          pager);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
