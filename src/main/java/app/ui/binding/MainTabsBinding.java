/*
 * Binds the main_tabs layout: a FrameLayout root holding the tab row, three BottomBarButton tabs
 * and a NonSwipeableViewPager. bind looks up the children by id in a fixed order and throws on the
 * first missing one. The root itself is exposed twice, as the private root and as contentFrame.
 * inflate builds the layout and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.BottomBarButton;
import com.melrerex.rentals.ui.base.view.NonSwipeableViewPager;

public final class MainTabsBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final BottomBarButton firstTab;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final BottomBarButton secondTab;

  @NonNull
  public final BottomBarButton thirdTab;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  private MainTabsBinding(@NonNull FrameLayout root, @NonNull LinearLayout tabsLayout,
      @NonNull BottomBarButton firstTab, @NonNull FrameLayout contentFrame,
      @NonNull BottomBarButton secondTab, @NonNull BottomBarButton thirdTab,
      @NonNull NonSwipeableViewPager viewPager) {
    this.root = root;
    this.tabsLayout = tabsLayout;
    this.firstTab = firstTab;
    this.contentFrame = contentFrame;
    this.secondTab = secondTab;
    this.thirdTab = thirdTab;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainTabsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the child that was not found.
    int id;
    missingId: {
      id = R.id.tabs_layout;
      LinearLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.first_tab;
      BottomBarButton firstTab = ViewBindings.findChildViewById(rootView, id);
      if (firstTab == null) {
        break missingId;
      }

      // contentFrame is the root view itself, so it is cast rather than looked up; a root that is
      // not a FrameLayout fails here with ClassCastException before the later tabs are checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.second_tab;
      BottomBarButton secondTab = ViewBindings.findChildViewById(rootView, id);
      if (secondTab == null) {
        break missingId;
      }

      id = R.id.third_tab;
      BottomBarButton thirdTab = ViewBindings.findChildViewById(rootView, id);
      if (thirdTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The same FrameLayout is passed as root and contentFrame, so getRoot() and contentFrame
      // refer to one object.
      return new MainTabsBinding(contentFrame, tabsLayout, firstTab, contentFrame,
          secondTab, thirdTab, viewPager);
    }
    // Reports the first missing id in lookup order, e.g. view_pager only when the tab row and all
    // three tabs were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
