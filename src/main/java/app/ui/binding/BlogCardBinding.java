/*
 * Wraps the blog card layout and exposes its one button, so a caller can attach a click handler
 * without looking the view up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * A card with one button that opens the blog.
 */
public final class BlogCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button blogButton;

  private BlogCardBinding(@NonNull LinearLayout rootView, @NonNull Button blogButton) {
    this.rootView = rootView;
    this.blogButton = blogButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false applies its layout params to the root while the
    // return value stays the card itself, which bind expects.
    View root = inflater.inflate(R.layout.details_blog_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before the lookup lets the throw below name blogButton if it is absent.
      id = R.id.blogButton;
      Button blogButton = ViewBindings.findChildViewById(rootView, id);
      if (blogButton == null) {
        break missingId;
      }

      // Constructed only after blogButton was found, so the public field is never null.
      return new BlogCardBinding((LinearLayout) rootView, blogButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
