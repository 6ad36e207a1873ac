/*
 * Wraps the details_pet_policy layout, a LinearLayout root with two text views kept as dogsText
 * and catsText. inflate creates the layout and adds it to parent only on request. It then calls
 * bind, which resolves the two views and turns the first missing id into a NullPointerException
 * carrying its resource name.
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

/**
 * The pet policy card: dogs and cats.
 */
public final class PetPolicyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dogsText;

  @NonNull
  public final TextView catsText;

  private PetPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView dogsText, @NonNull TextView catsText) {
    this.rootView = rootView;
    this.dogsText = dogsText;
    this.catsText = catsText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetPolicyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // inflate with attach false returns the layout's own root. With true it would return parent,
    // and bind would then search parent instead of this card.
    View root = inflater.inflate(R.layout.details_pet_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dogsText;
      TextView dogsText = ViewBindings.findChildViewById(rootView, id);
      if (dogsText == null) {
        break missingId;
      }

      id = R.id.catsText;
      TextView catsText = ViewBindings.findChildViewById(rootView, id);
      if (catsText == null) {
        break missingId;
      }

      // The cast to LinearLayout matches the private field's type; any other root type throws
      // ClassCastException.
      return new PetPolicyBinding((LinearLayout) rootView, dogsText, catsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
