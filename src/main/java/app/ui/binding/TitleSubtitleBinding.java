/*
 * Binds the title_subtitle layout, a LinearLayout holding two TextViews found under title_line and
 * subtitle_line. Both inflate overloads end in bind, which either returns the binding or throws an
 * exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.melrerex.rentals.R;

public final class TitleSubtitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private TitleSubtitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent with attachToParent false, so nothing is attached and no container layout params
   * are applied.
   */
  public static TitleSubtitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true, addView below does the attach and
    // parent must not be null.
    View view = inflater.inflate(R.layout.title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static TitleSubtitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // title_line is looked up first, so if both views are missing, the message names title_line.
    missingId: {
      id = R.id.title_line;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title_line);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle_line;
      TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_line);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast, not found by id; a non-LinearLayout root throws ClassCastException.
      return new TitleSubtitleBinding((LinearLayout) rootView, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
