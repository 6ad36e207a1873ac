/*
 * Binds the appintro_titled_item layout: a LinearLayout root with two required text views. inflate
 * builds the tree and passes it to bind. bind finds R.id.appintroTitle and then R.id.chosenSkill,
 * returning the holder or throwing a NullPointerException that names whichever lookup failed
 * first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class PairTextBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private PairTextBinding(@NonNull final LinearLayout rootView, @NonNull final TextView titleText,
      @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PairTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. addView attaches
    // it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.appintro_titled_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // If both ids are missing, only appintroTitle is reported, because the first null breaks
      // out.
      id = R.id.appintroTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.chosenSkill;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a non-LinearLayout root surfaces as
      // ClassCastException only once both text views exist.
      return new PairTextBinding((LinearLayout) rootView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
