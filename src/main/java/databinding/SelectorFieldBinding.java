/*
 * Binds the label and value TextViews of a merge layout attached directly to a parent ViewGroup,
 * which serves as root. inflate adds the layout's views to the parent and then calls bind on that
 * parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.view_selector_field, a merge layout: its label and value become children of the
 * selector given as parent, which is also the root.
 */
public final class SelectorFieldBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private SelectorFieldBinding(@NonNull ViewGroup rootView, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merge content cannot inflate without a parent to receive it, so null fails early with a
    // NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_selector_field, parent);
    return bind(parent);
  }

  @NonNull
  public static SelectorFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go label then value, and id keeps the one in progress. When only value is absent,
    // the message carries the resource name of R.id.value.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new SelectorFieldBinding((ViewGroup) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
