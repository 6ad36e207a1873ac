/*
 * Binds the viewpager layout: the root FrameLayout and a HackyViewPager child under the pager id.
 * It is created either by inflate or by calling bind on an existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.HackyViewPager;

import androidx.viewbinding.ViewBindings;

public final class ViewPagerBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  public final HackyViewPager pager;

  private ViewPagerBinding(FrameLayout rootView, FrameLayout frame, HackyViewPager pager) {
    this.rootView = rootView;
    this.frame = frame;
    this.pager = pager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root comes back; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its resource name.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view exception.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.pager;
      HackyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // frame is passed twice, so rootView and frame are the same object.
      return new ViewPagerBinding(frame, frame, pager);
    }
    // Only one break exists, so id is always R.id.pager here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
