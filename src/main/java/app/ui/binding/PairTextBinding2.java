/*
 * Binds the pair_text layout, a LinearLayout with two TextViews. inflate creates it, attaches it
 * if asked, and passes it to bind. bind finds both children or throws an exception naming the
 * first missing id.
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

public final class PairTextBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private PairTextBinding2(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent; pass null with attachToParent false when there is no
   * container, because addView is called on parent when attachToParent is true.
   */
  public static PairTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.pair_text, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static PairTextBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Field names do not match the ids: label comes from title_text and value from value_text,
      // so renaming either id in the layout breaks this lookup.
      id = R.id.title_text;
      TextView label = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (label == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView value = ViewBindings.findChildViewById(rootView, R.id.value_text);
      if (value == null) {
        break missingId;
      }

      // The root is cast, not looked up; it must be a LinearLayout or this throws
      // ClassCastException.
      return new PairTextBinding2((LinearLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
