/*
 * Collects the ten input and display views of the checkout_form layout under a LinearLayout root,
 * so form code can read and write them directly. The one-argument inflate forwards to the
 * three-argument form with no parent. That form inflates R.layout.checkout_form and hands the
 * result to bind. bind searches for each required view in turn, from cardInput to toolbar, and
 * throws a NullPointerException naming the first one absent. It constructs the binding only when
 * all ten are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the checkout_form layout.
 */
public final class CheckoutFormBinding {
  /**
   * The root is private and exposed only through getRoot, while the child views are public final
   * fields set once in the constructor.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText cardInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final CheckBox elegantClassicCheckbox;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView elegantValueView;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field declaration order. Assignment is by name, so
   * reordering fields is harmless, but a call to this constructor must match these positions
   * exactly.
   */
  private CheckoutFormBinding(@NonNull LinearLayout rootView, @NonNull EditText cardInput,
      @NonNull EditText emailInput, @NonNull EditText nameInput,
      @NonNull CheckBox elegantClassicCheckbox, @NonNull EditText firstNameInput,
      @NonNull EditText phoneInput, @NonNull EditText noteInput,
      @NonNull TextView elegantValueView, @NonNull EditText addressInput,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.cardInput = cardInput;
    this.emailInput = emailInput;
    this.nameInput = nameInput;
    this.elegantClassicCheckbox = elegantClassicCheckbox;
    this.firstNameInput = firstNameInput;
    this.phoneInput = phoneInput;
    this.noteInput = noteInput;
    this.elegantValueView = elegantValueView;
    this.addressInput = addressInput;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build LayoutParams, so the
    // root's own layout attributes are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; addView below attaches it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.checkout_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFormBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets every break report the exact missing view. For example,
    // if the first five views exist but phoneInput does not, the exception names R.id.phoneInput
    // and the last four are skipped.
    missingId: {
      id = R.id.cardInput;
      EditText cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.elegantClassicCheckbox;
      CheckBox elegantClassicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (elegantClassicCheckbox == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.noteInput;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.elegantValueView;
      TextView elegantValueView = ViewBindings.findChildViewById(rootView, id);
      if (elegantValueView == null) {
        break missingId;
      }

      id = R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes only after all ten lookups succeed, so a root that is not a
      // LinearLayout surfaces as ClassCastException rather than a missing-view error.
      return new CheckoutFormBinding((LinearLayout) rootView, cardInput, emailInput, nameInput,
          elegantClassicCheckbox, firstNameInput, phoneInput, noteInput, elegantValueView,
          addressInput, toolbar);
    }
    // The resource name, not the raw integer id, goes into the message so the missing view is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
