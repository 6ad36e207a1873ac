/*
 * Binds the fragment_edittext_form_izo layout: a FrameLayout root holding a content LinearLayout
 * and a NestedScrollView. inflate creates the tree and delegates to bind. bind looks up the
 * content layout, casts the root, then looks up the scroll view, and throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class ScrollContentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Same object as the private root; bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private ScrollContentBinding(@NonNull final FrameLayout rootView,
      @NonNull final LinearLayout contentLayout, @NonNull final FrameLayout frameContainer,
      @NonNull final NestedScrollView scrollView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.scrollView = scrollView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_edittext_form_izo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentIncludedContactInput;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast falls between the two lookups. A missing R.id.contentIncludedContactInput is
      // reported before a wrong root type, while a wrong root type is reported before a missing
      // scroll view.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = R.id.volume_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Both lookups have succeeded here, so every stored view is non-null.
      return new ScrollContentBinding(frameContainer, contentLayout, frameContainer, scrollView);
    }
    // id is R.id.contentIncludedContactInput or R.id.volume_scroll, depending on which lookup
    // broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
