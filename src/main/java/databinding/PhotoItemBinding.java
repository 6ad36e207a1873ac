/*
 * Binds a gallery row whose root is a LinearLayout: the caption, its separator, the photo and a
 * progress bar. Both inflate overloads end in the same three-argument path, which inflates
 * detached, attaches on request and then binds. bind checks the views in the order description,
 * separator, photo, progress, and throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.photo_item, one row of the gallery thumbnails: the photo with its loading spinner, and the caption under a separator.
 */
public final class PhotoItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final View descriptionSeparator;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ProgressBar progress;

  private PhotoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull View descriptionSeparator, @NonNull ImageView photo, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionSeparator = descriptionSeparator;
    this.photo = photo;
    this.progress = progress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no LayoutParams from a parent until some container
    // adds it, and it is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns the new root instead of parent because attachToRoot is false.
    View root = inflater.inflate(R.layout.photo_item, parent, false);
    // addView is reached only when asked, and it throws a NullPointerException on a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_separator;
      // The separator is held as a plain View, so any view class under this id passes the lookup.
      View descriptionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSeparator == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The cast needs a LinearLayout root.
      return new PhotoItemBinding((LinearLayout) rootView, description, descriptionSeparator, photo, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
