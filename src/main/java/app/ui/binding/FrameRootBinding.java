/*
 * Binds the frame_root layout by treating its root FrameLayout as the only exposed view, stored as
 * both root and frameRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

public final class FrameRootBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frameRoot;

  private FrameRootBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameRoot) {
    this.root = root;
    this.frameRoot = frameRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so bind succeeds for any non-null FrameLayout and throws
    // ClassCastException for any other view.
    FrameLayout frameRoot = (FrameLayout) rootView;

    return new FrameRootBinding(frameRoot, frameRoot);
  }

  @NonNull
  public static FrameRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this overload exists, so callers without a parent pass null and false; true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.frame_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
