/*
 * Shows a screen where a user enters an email address to request a password reset. A submit click
 * runs validateEmail, which shows a dialog and stops on a bad address. Otherwise the text goes to
 * AppContainer.resetPassword, and the result is shown in a dialog by showMessage, or by showError
 * on failure. The request is tied to the view's lifetime, so a response that arrives after the
 * view is destroyed shows nothing. Each attach also logs the screen for analytics.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.ui.base.BaseController;
import com.uber.autodispose.AutoDispose;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordController extends BaseController {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.email_text) EditText emailText;

  /**
   * Declared to throw Exception so the RxJava Consumer lambdas in onSubmitButtonClick can call it.
   * The null listener means the button only closes the dialog.
   */
  private void showMessage(String message) throws Exception {
    new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(R.string.profile_forgot_password_dismiss, null)
        .show();
  }

  private void showError(Throwable error) throws Exception {
    // ViewUtils.getErrorMessage builds the text from the error and falls back to the sign-in
    // failed string that is passed in.
    String message = ViewUtils.getErrorMessage(error, getString(R.string.profile_sign_in_consumer_sign_in_failed));

    new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(R.string.profile_forgot_password_dismiss, null)
        .show();
  }

  /**
   * The view argument is unused; it lets the method match the navigation listener lambda in
   * onViewCreated.
   */
  private void navigateBack(View v) {
    getRouter().L();
  }

  private boolean validateEmail() {
    // Zero means no problem, which works because Android resource ids are never zero. The first
    // failing check sets the message id and the later checks are skipped.
    int error = 0;

    if (StringUtils.t(emailText.getText())) {
      error = R.string.profile_forgot_password_email_missing;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText()).matches()) {
      error = R.string.profile_forgot_password_email_invalid;
    }

    if (error != 0) {
      new AlertDialog.Builder(getActivity())
          .setMessage(error)
          .setPositiveButton(R.string.profile_forgot_password_dismiss, null)
          .show();

      return false;
    }
    return true;
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.profile_controller_forgot_password, container, false);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);

    toolbar.setNavigationOnClickListener(v -> navigateBack(v));
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);

    // Runs on every attach, so coming back to this screen logs it again.
    AnalyticsTracker.trackScreen(getActivity(), "profile-forgot-password");
  }

  @OnClick public void onSubmitButtonClick() {
    if (!validateEmail()) {
      return;
    }

    // DESTROY_VIEW scoping disposes the request when the view goes away, so neither showMessage
    // nor showError runs against a destroyed view. Each emitted value is handed to showMessage as
    // the dialog text.
    AppContainer.getInstance().resetPassword(emailText.getText().toString())
        .compose(Schedulers.applySchedulers())
        .compose(withProgress())
        .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
        .subscribe(message -> showMessage(message), error -> showError(error));
  }
}
