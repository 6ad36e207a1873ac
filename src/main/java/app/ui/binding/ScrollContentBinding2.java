/*
 * Binds the scroll_content layout: a FrameLayout root that also serves as contentFrame, a nested
 * scroll view, and a content LinearLayout. inflate creates R.layout.scroll_content and passes it
 * to bind. bind finds the two descendants and throws a NullPointerException naming whichever is
 * absent. getRoot and contentFrame return the same object.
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

/**
 * View binding for the scroll_content layout.
 */
public final class ScrollContentBinding2 {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  private ScrollContentBinding2(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout contentFrame,
      @NonNull NestedScrollView scrollView) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.scrollView = scrollView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollContentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always passed as false, so addView below is the only way the view joins the
    // parent, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.scroll_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break reports the missing view. If contentLayout is
    // absent, the message names R.id.contentLayout and scrollView is never checked.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast between the two lookups, so a non-FrameLayout root raises
      // ClassCastException after contentLayout is found but before scrollView is checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The single cast root is passed as both the root and the contentFrame arguments.
      return new ScrollContentBinding2(contentFrame, contentLayout, contentFrame, scrollView);
    }
    // Reached only by a break, so id is one of the two searched ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
