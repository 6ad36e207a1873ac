/*
 * Binds the form_edit layout: two row sub-layouts wrapped in nested bindings, several text inputs,
 * labels, a rounded image and a toolbar under a LinearLayout root. The one-argument inflate
 * forwards with no parent. The three-argument form inflates R.layout.form_edit and calls bind.
 * bind searches for each required view in a fixed order, binds the two rows as soon as they are
 * found, and constructs the object only when all ten are present. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the form_edit layout.
 */
public final class FormEditBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds a nested binding built by ItemRowBinding.bind from the view found under R.id.avatarRow,
   * not the raw row view.
   */
  @NonNull
  public final ItemRowBinding avatarRow;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ItemRowBinding emailRow;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Some parameters are stored under field names that differ from their parameter names. The field
   * a caller reads is therefore decided by these assignments, not by the id used in bind.
   */
  private FormEditBinding(@NonNull LinearLayout rootView, @NonNull ItemRowBinding avatarRow,
      @NonNull TextView labelView, @NonNull ItemRowBinding emailRow, @NonNull EditText emailInput,
      @NonNull EditText nameInput, @NonNull EditText noteInput,
      @NonNull RoundedImageView photoView, @NonNull TextView hintView,
      @NonNull EditText addressInput, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.avatarRow = avatarRow;
    this.labelView = labelView;
    this.emailRow = emailRow;
    this.emailInput = emailInput;
    this.nameInput = nameInput;
    this.noteInput = noteInput;
    // avatarImage holds the view that bind found under R.id.photoView.
    this.avatarImage = photoView;
    this.titleView = hintView;
    this.phoneInput = addressInput;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root gets no parent-derived LayoutParams, because the parent is null and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below is the only attach step and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.form_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so the throw names the exact missing view. For example, if
    // labelView is absent, the message names R.id.labelView, even though avatarRow was already
    // found and bound.
    missingId: {
      id = R.id.avatarRow;
      View avatarRow = ViewBindings.findChildViewById(rootView, id);
      if (avatarRow == null) {
        break missingId;
      }
      // The row is bound immediately after it is found, so any exception from ItemRowBinding.bind
      // propagates out before labelView is searched.
      ItemRowBinding binding_avatarRow = ItemRowBinding.bind(avatarRow);

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.emailRow;
      View emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }
      ItemRowBinding binding_emailRow = ItemRowBinding.bind(emailRow);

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

      id = R.id.noteInput;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.photoView;
      RoundedImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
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

      // Casting the root to LinearLayout happens last, after all ten searches succeed, so a wrong
      // root type shows up as ClassCastException only then.
      return new FormEditBinding((LinearLayout) rootView, binding_avatarRow, labelView,
          binding_emailRow, emailInput, nameInput, noteInput, photoView, hintView, addressInput,
          toolbar);
    }
    // getResourceName converts the failing id into its package:type/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
