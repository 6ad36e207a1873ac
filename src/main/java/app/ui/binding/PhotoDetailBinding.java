/*
 * Binds the photo_detail layout: an app bar, toolbar, info container, footer, title, subtitle,
 * icon and a PhotoView, all held in final public fields. inflate builds the tree and calls bind.
 * bind resolves eight children by id, takes content from the root itself, and throws on the first
 * id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import io.getstream.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class PhotoDetailBinding {
  private final FrameLayout rootView;

  public final AppBarLayout appBar;

  public final LinearLayout infoContainer;

  public final TextView title;

  public final ImageView icon;

  public final LinearLayout footer;

  public final FrameLayout content;

  public final TextView subtitle;

  public final PhotoView photo;

  public final Toolbar toolbar;

  /**
   * bind passes the same FrameLayout as both rootView and content.
   */
  private PhotoDetailBinding(FrameLayout rootView, AppBarLayout appBar, LinearLayout infoContainer,
      TextView title, ImageView icon, LinearLayout footer, FrameLayout content, TextView subtitle,
      PhotoView photo, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.infoContainer = infoContainer;
    this.title = title;
    this.icon = icon;
    this.footer = footer;
    this.content = content;
    this.subtitle = subtitle;
    this.photo = photo;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself comes back for bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each lookup that returns null breaks out here, skipping the constructor call and leaving id
    // at the failed resource.
    missingId: {
      // The order of lookups decides which id is reported when several views are missing; appBar
      // is checked first.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // content is the root itself, cast without a lookup, so getRoot() and content return the
      // same object; a root that is not a FrameLayout throws ClassCastException here, before
      // subtitle is searched.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.photo;
      // The view under the photo id must be a PhotoView; another type fails with
      // ClassCastException at this assignment.
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PhotoDetailBinding((FrameLayout) rootView, appBar, infoContainer, title, icon,
          footer, content, subtitle, photo, toolbar);
    }
    // For example, if photo is absent, id still equals R.id.photo here, and the message ends with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
