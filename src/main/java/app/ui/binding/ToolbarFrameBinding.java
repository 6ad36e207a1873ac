/*
 * Binds the fragment_edittext_form_izo_label layout: a FrameLayout root, one FrameLayout
 * descendant and a toolbar. inflate builds the tree and passes it to bind. bind finds
 * R.id.postChooseCar, casts the root, finds R.id.toolbar, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarFrameBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the descendant found under R.id.postChooseCar, which bind keeps in a local named
   * secondFrame.
   */
  @NonNull
  public final FrameLayout firstFrame;

  /**
   * Holds the root itself, the same object getRoot returns, because bind passes its local
   * firstFrame into this slot.
   */
  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarFrameBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout firstFrame, @NonNull final FrameLayout secondFrame,
      @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_edittext_form_izo_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.postChooseCar;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      // Cast between the lookups, so a non-FrameLayout root throws ClassCastException only if
      // R.id.postChooseCar was found.
      FrameLayout firstFrame = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast root fills both the private root and the secondFrame field, while the found
      // descendant fills firstFrame.
      return new ToolbarFrameBinding(firstFrame, secondFrame, firstFrame, toolbar);
    }
    // id is R.id.postChooseCar or R.id.toolbar, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
