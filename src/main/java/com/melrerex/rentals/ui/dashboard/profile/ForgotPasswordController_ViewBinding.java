/*
 * Binds ForgotPasswordController's toolbar and email field from the inflated layout and sends
 * debounced submit-button clicks to onSubmitButtonClick. unbind clears both fields and the button
 * listener, and it may run only once.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ForgotPasswordController_ViewBinding implements Unbinder {
  private ForgotPasswordController target;

  /**
   * Held so that unbind can remove the listener, which captures the controller.
   */
  private View submitButtonView;

  public ForgotPasswordController_ViewBinding(final ForgotPasswordController target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing id or a wrong view type throws IllegalStateException whose message includes the
    // quoted description.
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitButtonClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordController target = this.target;
    // Clearing this.target straight after the check makes a repeated unbind throw before anything
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailText = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
