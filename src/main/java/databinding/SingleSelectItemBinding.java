/*
 * Binds a row whose FrameLayout root holds a single RadioButton. inflate creates the row detached,
 * adds it to parent if asked, and passes the row root to bind, which finds the button and keeps
 * the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binds R.layout.view_single_select_item, one row of a single-choice sheet: a RadioButton in a
 * FrameLayout root that takes the click.
 */
public final class SingleSelectItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton option;

  private SingleSelectItemBinding(@NonNull FrameLayout rootView, @NonNull RadioButton option) {
    this.rootView = rootView;
    this.option = option;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row's FrameLayout instead of parent. parent, if
    // any, only lends layout params.
    View root = inflater.inflate(R.layout.view_single_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.option;
      RadioButton option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      // This is reached only when the RadioButton exists. A root other than a FrameLayout throws
      // ClassCastException here.
      return new SingleSelectItemBinding((FrameLayout) rootView, option);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
