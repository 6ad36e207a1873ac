/*
 * Binds the item_card layout, a LinearLayout root holding two text views, to typed fields. It has
 * a single inflate method, which takes the parent explicitly and marks it nullable. That method
 * inflates without attaching and then defers to bind, which throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Typed references for the item_card layout, a caption over a value, included twice by item_page.
 */
public final class ItemCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView textView;

  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull TextView captionView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call even when the caller asks to attach, so the inflater
    // only uses parent to build layout params. The manual addView below does the attaching, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // The first null lookup breaks out with id naming that view for the error below.
    int id;
    missingId: {
      id = R.id.captionView;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast only succeeds when the layout's root is a LinearLayout.
      return new ItemCardBinding((LinearLayout) rootView, captionView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
