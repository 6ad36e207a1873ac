/*
 * Binds the contact_form layout, with its first name, last name and phone inputs, a hint text and
 * a toolbar, under a LinearLayout root. The one-argument inflate delegates with no parent. The
 * three-argument inflate creates R.layout.contact_form and calls bind, which checks each view in
 * turn. A missing view stops binding with a NullPointerException naming its resource, so callers
 * receive either a fully populated binding or an exception.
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

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the contact_form layout.
 */
public final class ContactFormBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final Toolbar toolbar;

  /**
   * hintView is passed fourth here but is the second field declared. Fields are assigned by name,
   * so only the call site in bind must match this parameter order.
   */
  private ContactFormBinding(@NonNull LinearLayout rootView, @NonNull EditText firstNameInput,
      @NonNull EditText lastNameInput, @NonNull EditText phoneInput, @NonNull TextView hintView,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.firstNameInput = firstNameInput;
    this.hintView = hintView;
    this.lastNameInput = lastNameInput;
    this.phoneInput = phoneInput;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root has no parent to take layout parameters
    // from until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the explicit addView below is the only attach path and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.contact_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so a break reports the right view. For example, if the
    // name inputs exist but phoneInput is missing, the message names R.id.phoneInput, and hintView
    // and toolbar are not searched.
    missingId: {
      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five lookups succeed. A root of another
      // type raises ClassCastException here rather than the missing-view exception.
      return new ContactFormBinding((LinearLayout) rootView, firstNameInput, lastNameInput,
          phoneInput, hintView, toolbar);
    }
    // getResourceName maps the integer id to its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
