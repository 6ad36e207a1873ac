/*
 * Gives callers typed references to the views of the appbar_page layout, so they do not have to
 * look views up again. inflate builds R.layout.appbar_page, adds it to a parent only when asked,
 * and passes the root to bind. bind finds the app bar, content layout and toolbar among the root's
 * descendants and uses the root itself as contentFrame. It stops at the first absent view by
 * throwing a NullPointerException that names that view's resource. Once built, an instance is
 * immutable, and getRoot returns the same FrameLayout that contentFrame holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the appbar_page layout.
 */
public final class AppBarFrameBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  private AppBarFrameBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout contentFrame,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false, so the parent only supplies layout
    // parameters. Adding the view happens below, and only when requested, so the returned root is
    // the same view either way. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.appbar_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarFrameBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break leaves id holding the missing view's
    // id. For example, if appBar is found but contentLayout is absent, the message names the
    // contentLayout resource and the toolbar is never searched for.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // contentFrame is the root cast directly rather than a searched descendant, so it and root
      // are the same object. A root that is not a FrameLayout throws ClassCastException here
      // instead of the missing-view exception.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarFrameBinding((FrameLayout) rootView, appBar, contentLayout, contentFrame,
          toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name string, which then forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
