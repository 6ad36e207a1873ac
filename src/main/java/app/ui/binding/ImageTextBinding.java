/*
 * Binds the fragment_favorites_pager layout: a RelativeLayout root plus two frames, an image and a
 * text view, all found by id. inflate creates the tree and passes it to bind. bind looks the four
 * views up in order and builds the holder, or throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding {
  /**
   * Returned by getRootView. It is the view given to bind, cast to RelativeLayout after all four
   * lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * FrameLayout that bind finds under R.id.providerContainer.
   */
  @NonNull
  public final FrameLayout leftFrame;

  /**
   * FrameLayout that bind finds under R.id.stand.
   */
  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  private ImageTextBinding(@NonNull final RelativeLayout rootView,
      @NonNull final FrameLayout leftFrame, @NonNull final FrameLayout rightFrame,
      @NonNull final ImageView iconImage, @NonNull final TextView labelText) {
    this.rootView = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_favorites_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The first null lookup stops the search. For example, if R.id.stand and R.id.storeNickname
      // are both missing, only stand is named.
      id = R.id.providerContainer;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.stand;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.storeAvatar;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.storeNickname;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, which happens only
      // once all four views have been found.
      return new ImageTextBinding((RelativeLayout) rootView, leftFrame, rightFrame, iconImage,
          labelText);
    }
    // id still holds the failed lookup's id, because each id assignment comes right before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
