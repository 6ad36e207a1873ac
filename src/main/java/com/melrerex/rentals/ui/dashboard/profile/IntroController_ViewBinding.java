/*
 * Binds IntroController's footer label and attaches debounced click listeners to the sign-in and
 * create-account buttons, each calling the matching handler on the controller. Both buttons are
 * kept in fields so that unbind can detach their listeners, which hold the controller, after it
 * nulls the label. A second unbind throws.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class IntroController_ViewBinding implements Unbinder {
  private IntroController target;

  private View signInButtonView;

  private View createAccountButtonView;

  public IntroController_ViewBinding(final IntroController target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the layout lacks this id or the view is not
    // a TextView. IntroController's layout must therefore supply all three ids.
    target.signInFooterLabel = Utils.findRequiredViewAsType(source, R.id.sign_in_footer_label, "field 'signInFooterLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignInButtonClick'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInButtonClick();
      }
    });
    // The local view is reused for the second button. The first button is already stored in
    // signInButtonView, so overwriting the local loses nothing.
    view = Utils.findRequiredView(source, R.id.create_account_button, "method 'onCreateAccountButtonClick'");
    createAccountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccountButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntroController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInFooterLabel = null;

    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    createAccountButtonView.setOnClickListener(null);
    createAccountButtonView = null;
  }
}
