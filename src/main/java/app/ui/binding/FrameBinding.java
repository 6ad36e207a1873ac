/*
 * Binds the frame layout, whose root is itself the only exposed view, so the binding holds the
 * same FrameLayout as both root and frameRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

public final class FrameBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frameRoot;

  private FrameBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameRoot) {
    this.root = root;
    this.frameRoot = frameRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null argument fails with the message rootView
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; a root that is not a FrameLayout raises ClassCastException here.
    FrameLayout frameRoot = (FrameLayout) rootView;

    return new FrameBinding(frameRoot, frameRoot);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
