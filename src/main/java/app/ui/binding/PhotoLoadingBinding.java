package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.getstream.photoview.PhotoView;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of the photo_loading layout; the root must be a FrameLayout.
 */
public final class PhotoLoadingBinding {
  private final FrameLayout rootView;

  /**
   * A child looked up by photo_frame, separate from the root.
   */
  public final FrameLayout frame;

  public final TextView text;

  public final PhotoView photo;

  public final ProgressBar progress;

  private PhotoLoadingBinding(FrameLayout rootView, FrameLayout frame, TextView text,
      PhotoView photo, ProgressBar progress) {
    this.rootView = rootView;
    this.frame = frame;
    this.text = text;
    this.photo = photo;
    this.progress = progress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.photo_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookup stops at the first null, and the error names only that view's id.
    missingId: {
      id = R.id.photo_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progress;
      // A view with this id of another type fails the cast instead of being reported missing.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new PhotoLoadingBinding((FrameLayout) rootView, frame, text, photo, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
