/*
 * Binds the fragment_edittext_form_multioptions layout into a holder of 17 typed views plus the
 * FrameLayout root: app bar, collapsing toolbar, tabs, pager and several LinearLayouts. inflate
 * builds the tree and passes it to bind. bind checks the ids one by one in a fixed order and
 * reuses the cast root as contentFrame. The first null lookup throws a NullPointerException naming
 * its id, and a view of the wrong class throws ClassCastException at its assignment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;

public final class TabbedPagerBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * LinearLayout that bind finds under R.id.appIntroHeaderView, passed in as headerLayout.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TargetableCollapsingToolbarLayout collapsingToolbar;

  /**
   * LinearLayout that bind finds under R.id.contentIncludedContactInput, passed in as
   * contentLayout.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Same object as the private root, since bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView titleText;

  /**
   * LinearLayout that bind finds under R.id.filter_content.
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * LinearLayout that bind finds under R.id.path_view.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RoundedImageView avatarImage;

  /**
   * Holds the LinearLayout that bind finds under R.id.progressPager, which reaches the constructor
   * as footerLayout.
   */
  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final TextView subtitleText;

  /**
   * Plain View found under R.id.shadowView; only View methods are available without a cast.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * TabLayout found under R.id.tabs, passed in as tabLayout.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * ViewPager found under R.id.viewpager, passed in as viewPager.
   */
  @NonNull
  public final ViewPager pager;

  /**
   * Several parameter names differ from the fields they fill: headerLayout goes to header,
   * contentLayout to content, footerLayout to loadingOverlay, tabLayout to tabs and viewPager to
   * pager. Arguments are matched by position, so reordering parameters would silently swap views
   * of the same type.
   */
  private TabbedPagerBinding(@NonNull final FrameLayout rootView,
      @NonNull final LinearLayout headerLayout, @NonNull final AppBarLayout appBar,
      @NonNull final TargetableCollapsingToolbarLayout collapsingToolbar,
      @NonNull final LinearLayout contentLayout, @NonNull final CoordinatorLayout coordinator,
      @NonNull final FrameLayout contentFrame, @NonNull final TextView titleText,
      @NonNull final LinearLayout topLayout, @NonNull final LinearLayout bottomLayout,
      @NonNull final RoundedImageView avatarImage, @NonNull final LinearLayout footerLayout,
      @NonNull final TextView subtitleText, @NonNull final View shadowView,
      @NonNull final LinearLayout tabContainer, @NonNull final TabLayout tabLayout,
      @NonNull final Toolbar toolbar, @NonNull final ViewPager viewPager) {
    this.rootView = rootView;
    this.header = headerLayout;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.content = contentLayout;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.avatarImage = avatarImage;
    this.loadingOverlay = footerLayout;
    this.subtitleText = subtitleText;
    this.shadowView = shadowView;
    this.tabContainer = tabContainer;
    this.tabs = tabLayout;
    this.toolbar = toolbar;
    this.pager = viewPager;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_edittext_form_multioptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order decides which id appears in the error. For example, with both R.id.appbar and
      // R.id.tabs missing, only appbar is named.
      id = R.id.appIntroHeaderView;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // The view here must be a TargetableCollapsingToolbarLayout; any other class throws
      // ClassCastException at this assignment.
      TargetableCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contentIncludedContactInput;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The root cast follows the first five lookups. A non-FrameLayout root is reported only when
      // those five views exist, and before the remaining ten are checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.pagerIndicatorTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.filter_content;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.path_view;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.progressPager;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tabpanelContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // contentFrame appears twice, filling both the private root and the public contentFrame.
      return new TabbedPagerBinding(contentFrame, headerLayout, appBar, collapsingToolbar,
          contentLayout, coordinator, contentFrame, titleText, topLayout, bottomLayout, avatarImage,
          footerLayout, subtitleText, shadowView, tabContainer, tabLayout, toolbar, viewPager);
    }
    // id still names the lookup that failed, because each id assignment directly precedes its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
