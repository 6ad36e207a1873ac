/*
 * Runs the consumer sign-in screen: email and password sign-in, Auth0 web sign-in through a social
 * connection, and links to the forgot-password and realtor sign-in screens. Email sign-in starts
 * from the sign-in button or the password field's done action, must pass validateInputs, and then
 * calls AppContainer's signIn. Social sign-in gets Auth0 credentials and exchanges them through
 * socialSignIn. Both requests are disposed when the view is destroyed, and success in either moves
 * on to ProfileDetailsController. When a social result requires terms of service, a dialog is
 * shown, and agreeing repeats the exchange with tosAgreed set to true.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.j.b_2;
import com.bluelinelabs.conductor.j.c_2;
import com.melrerex.rentals.R;
import com.melrerex.rentals.data.AppContainer;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.Schedulers;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.SocialSignInData;
import com.melrerex.rentals.datamanager.model.SocialSignInResult;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.base.BaseController;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ConsumerSignInController extends BaseController {
    @BindView(R.id.email_text)
    EditText emailText;
    @BindView(R.id.password_text)
    EditText passwordText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onViewBound, so onSocialButtonClick works only after the view has been bound.
     */
    private Auth0 authClient;

    /**
     * Hands the error and the generic sign-in-failed string to ViewUtils.getErrorMessage, then
     * shows the resulting text in an AlertDialog.
     */
    private void showSignInError(Throwable t) {
        String message = ViewUtils.getErrorMessage(t, getString(R.string.profile_sign_in_consumer_sign_in_failed));
        new AlertDialog.Builder(F())
             .h(message)
             .l(R.string.profile_sign_in_consumer_dismiss, null)
             .s();
    }

    /**
     * The user argument is not read; this runs only after a successful email or social sign-in.
     */
    private void navigateToProfile(@SuppressWarnings("unused") User user) {
        U().Y(RouterTransaction.with(new ProfileDetailsController())
                                                       .h(new b_2())
                                                       .f(new b_2()));
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.profile_controller_sign_in_consumer, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedViewState) {
        super.onViewBound(view, savedViewState);

        // Auth0 API client.
        authClient = new Auth0(G());
        authClient.m(true);

        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
    }

    private void onToolbarNavigationClick(@SuppressWarnings("unused") View v) {
        U().L();
    }

    /**
     * Each call starts a new editor-action subscription, and AutoDispose with
     * ControllerScopeProvider.from(this) ties it to the controller lifecycle so repeated calls do
     * not pile up subscriptions.
     */
    @Override
    protected void j0(View view) {
        super.j0(view);

        AnalyticsTracker.trackScreen(F(), "profile-sign-in-consumer");

        // Sign in when the password field sends the keyboard's done action (6)
        RxTextView.b(passwordText)
                             .M(c -> c == 6)
                             .i0(AndroidSchedulers.mainThread())
                             .i(AutoDispose.autoDisposable(ControllerScopeProvider.from(this)))
                             .d(this::onPasswordLengthReached);
    }

    /**
     * After the filter in j0, count is the editor action code 6, and it is not used.
     */
    private void onPasswordLengthReached(Integer count) throws Exception {
        // Sign in on the done action
        signInWithEmail();
    }

    @OnClick
    public void onSignInButtonClick() {
        signInWithEmail();
    }

    @OnClick
    public void onForgotPasswordLinkClick() {
        U().O(RouterTransaction.with(new ForgotPasswordController())
                                                     .h(new c_2())
                                                     .f(new c_2()));
    }

    @OnClick
    public void onRealtorSignInButtonClick() {
        U().O(RouterTransaction.with(new RealtorSignInController())
                                                     .h(new c_2())
                                                     .f(new c_2()));
    }

    /**
     * Sends no request when validation fails; the subscription is disposed at DESTROY_VIEW, so a
     * late reply does not run the success or error callback after the view is gone.
     */
    private void signInWithEmail() {
        if (!validateInputs()) return;
        AppContainer.get().signIn(emailText.getText().toString(), passwordText.getText().toString(), false)
                                         .e(Schedulers.applySchedulers())
                                         .e(singleTransformer())
                                         .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                                         .c(user -> navigateToProfile(user), e -> showSignInError(e));
    }

    /**
     * The checks run in order and only the first failure is reported, so for example when the
     * email check fails the password is never checked and only one email message appears. Zero
     * means every check passed, because an Android resource id is never zero.
     */
    private boolean validateInputs() {
        int messageRes = 0;
        if (StringUtils.t(emailText.getText())) {
            messageRes = R.string.profile_sign_in_consumer_email_missing;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText()).matches()) {
            messageRes = R.string.profile_sign_in_consumer_email_invalid;
        } else if (StringUtils.t(passwordText.getText())) {
            messageRes = R.string.profile_sign_in_consumer_password_missing;
        }
        if (messageRes != 0) {
            new AlertDialog.Builder(F())
                 .g(messageRes)
                 .l(R.string.profile_sign_in_consumer_dismiss, null)
                 .s();
            return false;
        } else {
            return true;
        } 
    }

    /**
     * If the clicked view's tag is not a String, the cast throws ClassCastException; the callback
     * URL is built from the com_auth0_domain string, and both callback paths move their work onto
     * the UI thread with runOnUiThread.
     */
    @OnClick
    public void onSocialButtonClick(View v) {
        // Start Auth0 web authentication with the connection named in the button's tag
        WebAuthProvider.d(authClient)
         .d((String) v.getTag())
         .g("openid profile email")
         .f(getString(R.string.com_auth0_scheme))
         .c(String.format("https://%s/userinfo", getString(R.string.com_auth0_domain)))
         .start(F(), new AuthCallback() {
                @Override
                public void onSuccess(final Credentials credentials) {
                    F().runOnUiThread(() -> deliverSuccess(credentials));
                }

                private void deliverSuccess(Credentials credentials) {
                    exchangeSocialCredentials(credentials, false);
                }

                @Override
                public void onFailure(final AuthenticationException error) {
                    Timber.d(error);
                    F().runOnUiThread(() -> deliverFailure(error));
                }

                private void deliverFailure(AuthenticationException error) {
                    showSignInError(error);
                }
            });
    }

    /**
     * Runs once with tosAgreed false from the web sign-in callback and, if terms are required,
     * again with true from onTosAgreed, reusing the same credentials.
     */
    void exchangeSocialCredentials(Credentials credentials, boolean tosAgreed) {
        AppContainer.get().socialSignIn(SocialSignInData.create(credentials, tosAgreed))
                                         .e(Schedulers.applySchedulers())
                                         .e(singleTransformer())
                                         .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
                                         .c(r -> handleSocialSignInResult(credentials, r), e -> showSignInError(e));
    }

    /**
     * Success is checked before the terms requirement; any other result shows the error dialog
     * with a RuntimeException that carries no message.
     */
    private void handleSocialSignInResult(Credentials credentials, SocialSignInResult result) throws Exception {
        if (result.isSuccessful()) {
            navigateToProfile(result.user().convertToUser());
        } else if (result.isTosRequired()) {
            showTosDialog(credentials);
        } else {
            showSignInError(new RuntimeException());
        }
    }

    /**
     * Inflates the terms layout without a parent, lets NoticeLabelBinder fill its notice label,
     * and offers agree and decline choices; decline is given a null listener, so only agreeing
     * retries the exchange.
     */
    private void showTosDialog(Credentials credentials) {
        FrameLayout viewGroup = (FrameLayout) LayoutInflater.from(F())
                .inflate(R.layout.login_layout_consumer_social_tos, null);
        NoticeLabelBinder.bind(this, (TextView) viewGroup.findViewById(R.id.notice_label));
        new AlertDialog.Builder(F()).r(viewGroup)
                                    .l(R.string.profile_sign_in_consumer_tos_agree_button, (dialog, which) -> onTosAgreed(credentials, dialog, which))
                                    .i(R.string.profile_sign_in_consumer_tos_decline_button, null)
                                    .s();
    }

    private void onTosAgreed(Credentials credentials, @SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        exchangeSocialCredentials(credentials, true);
    }
}
