/*
 * Binds the message_dialog layout to a title, message text, icon, button and label, either by
 * inflating it or by wrapping an existing root. bind checks the five children in a fixed order and
 * throws, naming the first one missing. The root must be a FrameLayout for the final cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class MessageDialogBinding {
  private final FrameLayout rootView;

  public final TextView title;

  public final TextView message;

  public final ImageView icon;

  public final Button button;

  public final TextView label;

  private MessageDialogBinding(FrameLayout rootView, TextView title, TextView message,
      ImageView icon, Button button, TextView label) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.icon = icon;
    this.button = button;
    this.label = label;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root that bind needs; if attachToParent
    // is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.message_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A null lookup breaks out of this block, so the return is skipped and id still names the view
    // that was not found.
    missingId: {
      id = R.id.message_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The Button is found under the icon1 id, so the layout must give that id to a Button; a
      // view of another type there fails with ClassCastException at this assignment.
      id = R.id.icon1;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new MessageDialogBinding((FrameLayout) rootView, title, message, icon, button, label);
    }
    // For example, if label is absent, id is still R.id.label here, and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
