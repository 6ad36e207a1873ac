/*
 * Binds the item_row layout, whose root is a RelativeLayout, to a label text view and an accessory
 * image view. Callers either inflate through the three-argument inflate or hand an existing row to
 * bind. Either way, the two children are looked up by id under the root, and a missing one ends in
 * a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Typed references for the item_row layout, a clickable row with a label and an accessory image,
 * included several times by item_page and form_edit.
 */
public final class ItemRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView accessoryImage;

  private ItemRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelView,
      @NonNull ImageView accessoryImage) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.accessoryImage = accessoryImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, parent.addView below throws a
    // NullPointerException, so callers that attach must pass a real container.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // The first null lookup breaks out with id naming that view for the error below.
    int id;
    missingId: {
      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.accessoryImage;
      ImageView accessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (accessoryImage == null) {
        break missingId;
      }

      return new ItemRowBinding((RelativeLayout) rootView, labelView, accessoryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
