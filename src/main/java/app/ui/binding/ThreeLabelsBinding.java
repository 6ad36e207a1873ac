/*
 * Binds the three_labels layout, three TextViews under a LinearLayout root, into one object with
 * final fields. Both inflate overloads end in bind, which requires all three labels and throws a
 * NullPointerException naming the first one absent.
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

/**
 * View binding for the three_labels layout.
 */
public final class ThreeLabelsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  private ThreeLabelsBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
    this.root = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThreeLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attach is false, so the root is returned detached, without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the addView below attaches only when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.three_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeLabelsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current search so the throw can name it. For example, with firstLabel found
    // but secondLabel missing, the message names R.id.secondLabel and thirdLabel is never
    // searched.
    missingId: {
      id = R.id.firstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three labels are found; any other root
      // type throws ClassCastException here.
      return new ThreeLabelsBinding((LinearLayout) rootView, firstLabel, secondLabel, thirdLabel);
    }
    // getResourceName turns the failing id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
