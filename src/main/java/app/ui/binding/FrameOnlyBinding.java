/*
 * Binds the frame_only layout, whose root FrameLayout is the only exposed view; bind checks and
 * casts the root and stores it as both root and frameRoot, and the inflate overloads build the
 * layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

public final class FrameOnlyBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frameRoot;

  private FrameOnlyBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameRoot) {
    this.root = root;
    this.frameRoot = frameRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameOnlyBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout frameRoot = (FrameLayout) rootView;

    return new FrameOnlyBinding(frameRoot, frameRoot);
  }

  @NonNull
  public static FrameOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
