/*
 * Wires CreateAccountActivity's views to their layout views and sends clicks on the register
 * button to onRegisterButtonClick. The constructor writes nine fields straight into the target and
 * keeps the button view so that unbind can detach its listener. unbind then nulls every field the
 * constructor set. The constructor needs a source view whose layout already holds these ids, and
 * unbind may run only once per binding.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  /**
   * Kept only so that unbind can clear the listener. The anonymous listener captures target, so
   * leaving it attached would keep the activity reachable from the view.
   */
  private View registerButtonView;

  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field or method, if the id is
    // absent from source or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firstNameText = Utils.findRequiredViewAsType(source, R.id.first_name_text, "field 'firstNameText'", EditText.class);
    target.lastNameText = Utils.findRequiredViewAsType(source, R.id.last_name_text, "field 'lastNameText'", EditText.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
    target.screenNameText = Utils.findRequiredViewAsType(source, R.id.screen_name_text, "field 'screenNameText'", EditText.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'passwordText'", EditText.class);
    target.passwordConfirmText = Utils.findRequiredViewAsType(source, R.id.password_confirm_text, "field 'passwordConfirmText'", EditText.class);
    target.noticeCheckbox = Utils.findRequiredViewAsType(source, R.id.notice_checkbox, "field 'noticeCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterButtonClick'");
    registerButtonView = view;
    // DebouncingOnClickListener drops a second click that arrives before its reset runs, so a fast
    // double tap calls onRegisterButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    // this.target is nulled right after the check, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.firstNameText = null;
    target.lastNameText = null;
    target.phoneText = null;
    target.screenNameText = null;
    target.emailText = null;
    target.passwordText = null;
    target.passwordConfirmText = null;
    target.noticeCheckbox = null;

    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
