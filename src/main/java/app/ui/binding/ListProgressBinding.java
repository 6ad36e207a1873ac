/*
 * Binds the fragment_edittext_form_izo_progressbar layout: a FrameLayout root with an app bar, a
 * list, a progress bar and a toolbar. inflate builds the tree and delegates to bind. bind checks
 * the ids in a fixed order, reusing the root as contentFrame, and throws a NullPointerException
 * naming the first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class ListProgressBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same object as the private root; bind casts the root once and passes it for both.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * ListView that bind finds under R.id.pagerAvatarList.
   */
  @NonNull
  public final ListView listView;

  /**
   * ProgressBar that bind finds under R.id.qrCheckboxProgressbar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ListProgressBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppBarLayout appBar, @NonNull final FrameLayout contentFrame,
      @NonNull final ListView listView, @NonNull final ProgressBar progressBar,
      @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.listView = listView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. addView attaches
    // it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edittext_form_izo_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root cast sits between lookups. If R.id.appbar is missing, the NullPointerException
      // comes first; if the appbar exists but the root is not a FrameLayout, a ClassCastException
      // is thrown before the list is looked up.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.pagerAvatarList;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.qrCheckboxProgressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // contentFrame is passed twice, filling both the private root and the public contentFrame.
      return new ListProgressBinding(contentFrame, appBar, contentFrame, listView, progressBar,
          toolbar);
    }
    // id holds the id of the lookup that returned null, for example R.id.toolbar when only the
    // toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
