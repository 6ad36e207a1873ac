/*
 * Signs in a realtor with a username and password. Sign-in starts either from the sign-in button
 * or from an editor action on the password field, and both paths go through attemptSignIn. That
 * method validates the fields and calls AppContainer.signIn. On success it hands the router a
 * transaction for ProfileDetailsController, and on failure it shows an error dialog. The request
 * lives until the view is destroyed, while the editor-action subscription is made again on each
 * attach.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.j.b_2;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.webview.WebViewActivity;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

public class RealtorSignInController extends BaseController {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.username_text) EditText usernameText;
  @BindView(R.id.password_text) EditText passwordText;

  /**
   * The action code is ignored because the filter in onAttach has already limited it. throws
   * Exception lets the subscribe lambda call this method.
   */
  private void onPasswordComplete(Integer count) throws Exception {
    attemptSignIn();
  }

  private void navigateBack(View v) {
    getRouter().L();
  }

  /**
   * The returned user is unused; the details screen reads the user from AppContainer when it
   * attaches.
   */
  private void onSignInSuccess(User user) throws Exception {
    getRouter().Y(RouterTransaction.with(new ProfileDetailsController())
        .h(new b_2())
        .f(new b_2()));
  }

  private void onSignInError(Throwable error) throws Exception {
    // ViewUtils.getErrorMessage derives the text from the error and falls back to the realtor
    // sign-in failed string.
    String message = ViewUtils.getErrorMessage(error, getString(R.string.profile_sign_in_realtor_sign_in_failed));

    new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(R.string.profile_sign_in_consumer_dismiss, null)
        .show();
  }

  /**
   * validateInput shows its own dialog on failure, so nothing more is done here when it returns
   * false.
   */
  private void attemptSignIn() {
    if (!validateInput()) {
      return;
    }

    // The third argument is true for this controller's sign-in. The request is disposed at
    // DESTROY_VIEW, so neither callback runs on a destroyed view.
    AppContainer.getInstance().signIn(usernameText.getText().toString(),
        passwordText.getText().toString(), true)
        .compose(Schedulers.applySchedulers())
        .compose(withProgress())
        .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
        .subscribe(user -> onSignInSuccess(user), error -> onSignInError(error));
  }

  private boolean validateInput() {
    // Username is checked before password, so when both checks fail only the username message is
    // shown. Zero means no error, since resource ids are never zero.
    int error = 0;

    if (StringUtils.t(usernameText.getText())) {
      error = R.string.profile_sign_in_realtor_username_missing;
    } else if (StringUtils.t(passwordText.getText())) {
      error = R.string.profile_sign_in_realtor_password_missing;
    }

    if (error != 0) {
      new AlertDialog.Builder(getActivity())
          .setMessage(error)
          .setPositiveButton(R.string.profile_sign_in_realtor_dismiss, null)
          .show();

      return false;
    }
    return true;
  }

  @OnClick public void onSignInButtonClick() {
    attemptSignIn();
  }

  @OnClick public void onForgotPasswordLinkClick() {
    // Opens a fixed address in WebViewActivity, titled with the forgot-password string.
    startActivity(WebViewActivity.newIntent(getApplicationContext(),
        getString(R.string.profile_sign_in_realtor_forgot_password),
        "https://secure.company.example/login/forgotpassword/m"));
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.profile_controller_sign_in_realtor, container, false);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);

    toolbar.setNavigationOnClickListener(v -> navigateBack(v));
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);

    // Runs on every attach, so each return to this screen is logged. The editor-action stream
    // below passes only action code 6 and observes on the main thread before attemptSignIn touches
    // views. Scoped with no explicit event, the stream is disposed at the lifecycle event paired
    // with attach, which keeps one subscription per attach.
    AnalyticsTracker.trackScreen(getActivity(), "profile-sign-in-realtor");

    // Attempt sign in on the password field's done editor action
    RxTextView.editorActions(passwordText)
        .filter(count -> count == 6)
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(ControllerScopeProvider.from(this)))
        .subscribe(count -> onPasswordComplete(count));
  }
}
