/*
 * Binds the progress_page layout, a FrameLayout root with ten children: a content frame, title and
 * subtitle text, a header RelativeLayout, two frames, a progress bar, two images and a toolbar.
 * bind looks them up by id in a fixed order and throws on the first missing one; inflate builds
 * the layout and passes its root to bind. Several fields are named differently from the ids they
 * come from, so the constructor's positional mapping decides which view each field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

public final class ProgressPageBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores arguments by position: the header_layout view becomes emptyView, list_container becomes
   * listContainer, map_container becomes mapContainer and progress_bar becomes progress.
   * Reordering arguments here or at the call in bind would swap views silently.
   */
  private ProgressPageBinding(@NonNull FrameLayout root, @NonNull FrameLayout contentFrame,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull RelativeLayout headerLayout, @NonNull FrameLayout leftFrame,
      @NonNull FrameLayout rightFrame, @NonNull ProgressBar progressBar,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull Toolbar toolbar) {
    this.root = root;
    this.content = contentFrame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyView = headerLayout;
    this.listContainer = leftFrame;
    this.mapContainer = rightFrame;
    this.progress = progressBar;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressPageBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the first id not found.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The two images use the progress_first_image and progress_second_image ids, not first_image
      // and second_image.
      id = R.id.progress_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.progress_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found; a root that is not a FrameLayout
      // then raises ClassCastException.
      return new ProgressPageBinding((FrameLayout) rootView, contentFrame, titleText, subtitleText,
          headerLayout, leftFrame, rightFrame, progressBar, firstImage, secondImage, toolbar);
    }
    // Reports only the first miss, e.g. if subtitle_text and toolbar are both absent,
    // subtitle_text is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this overload exists; callers without a parent pass null and false, and true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.progress_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
