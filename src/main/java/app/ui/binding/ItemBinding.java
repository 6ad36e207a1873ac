/*
 * Binds a list item whose root is a RelativeLayout to its title text and icon. Only bind is
 * offered, so the caller inflates the view and passes in its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBinding {
  private final RelativeLayout rootView;

  public final TextView title;

  public final ImageView icon;

  private ItemBinding(RelativeLayout rootView, TextView title, ImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The title comes first, so if both children are missing, the reported id is item_title.
      id = R.id.item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast happens only after both children are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ItemBinding((RelativeLayout) rootView, title, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
