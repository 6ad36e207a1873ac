/*
 * Binds the appbar_title layout into one object with typed fields for the app bar, title text,
 * toolbar and the root frame. inflate creates R.layout.appbar_title and delegates to bind, which
 * looks each required view up in a fixed order. The root view doubles as contentFrame. The first
 * absent view aborts binding with a NullPointerException carrying its resource name, so a partly
 * bound object is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the appbar_title layout.
 */
public final class AppBarTitleBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  private AppBarTitleBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView titleView, @NonNull FrameLayout contentFrame, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.titleView = titleView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always passed as false so the inflater does not add the view itself. The explicit
    // addView below is then the only attach path, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.appbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared failure exit. Each break jumps past the constructor call
    // to the throw, with id still set to the lookup that failed. For example, a missing titleView
    // yields a message naming R.id.titleView, even though appBar was already found.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so contentFrame and root refer to one view. This
      // cast happens after appBar and titleView succeed, so a non-FrameLayout root is reported as
      // ClassCastException only if those two lookups pass first.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarTitleBinding((FrameLayout) rootView, appBar, titleView, contentFrame,
          toolbar);
    }
    // This is reached only through a break, so id is always one of the three searched ids, never
    // the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
