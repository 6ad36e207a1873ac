/*
 * Connects a RealtorSignInController to its inflated layout. The constructor looks up the toolbar
 * and the two text fields by id and stores them in the controller's fields. It also gives the
 * sign-in button and the forgot-password link debounced click listeners that call back into the
 * controller. Calling unbind once reverses all of this, so the controller no longer holds any of
 * the views.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class RealtorSignInController_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RealtorSignInController target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View signInButtonView;

  private View forgotPasswordLinkView;

  public RealtorSignInController_ViewBinding(final RealtorSignInController target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'usernameText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'passwordText'", EditText.class);
    // This lookup fails if the id is absent from source, and the description string identifies the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignInButtonClick'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_link, "method 'onForgotPasswordLinkClick'");
    forgotPasswordLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordLinkClick();
      }
    });
  }

  @Override
  public void unbind() {
    RealtorSignInController target = this.target;
    // A second unbind call throws here rather than silently passing over views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.usernameText = null;
    target.passwordText = null;

    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    forgotPasswordLinkView.setOnClickListener(null);
    forgotPasswordLinkView = null;
  }
}
