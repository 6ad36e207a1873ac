/*
 * Runs a sign-in screen with two routes into FavoritesDataManager: an email and password form, and
 * several buttons that start an Auth0 web login and exchange the returned Credentials for an app
 * session. Both routes subscribe through the same scheduler and loading transformers, bound by
 * AutoDispose to the view lifecycle. Both end in onSignInSucceeded, which tells the hosting
 * DashboardActivity and pops this fragment. A social sign-in may come back asking for terms
 * acceptance, and the terms dialog then repeats the same request with tosAccepted set. The binding
 * field is only valid between onCreateView and onDestroyView, and the host activity must be a
 * DashboardActivity for the casts to succeed.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.SocialSignInData;
import com.melrerex.rentals.datamanager.model.SocialSignInResult;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;

import org.apache.commons.lang3.StringUtils;

import app.ui.binding.FormBinding;
import app.ui.binding.MessageBinding;

import app.profile.ui.ForgotPasswordFragment;
import app.profile.ui.SignInFragment;

import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import base.BaseFragment;

public class ProfileFragment extends BaseFragment {

    /**
     * Auth0 account built in onViewCreated and passed to WebAuthProvider.login by each social
     * button; it is null until the view has been created.
     */
    private Auth0 toolbarController;
    /**
     * View binding owned by the current view: assigned in onCreateView and cleared in
     * onDestroyView, so handlers must only run while the view exists.
     */
    private FormBinding binding;

    private void showError(Throwable throwable) {
        // Uses the throwable's message as resolved by AppUtils, with the generic sign-in failure
        // string as the fallback text; the single dismiss button has no action beyond closing.
        String message = AppUtils.getErrorMessage(throwable, getString(R.string.sign_in_failed));
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.sign_in_dismiss, null)
                .show();
    }

    /**
     * Shared success path for both sign-in routes: notifies the dashboard first, then pops this
     * fragment so the previous screen returns.
     */
    private void onSignInSucceeded(User user) {
        ((DashboardActivity) requireActivity()).onUserSignedIn();
        getParentFragmentManager().popBackStack();
    }

    private static boolean isImeActionDone(Integer actionId) {
        // Unboxes the emitted action id and compares it with IME_ACTION_DONE, so other keyboard
        // actions such as next are filtered out.
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    private void onPasswordImeDone(Integer actionId) {
        // Pressing done on the password field submits exactly as the save button does, including
        // validation.
        saveProfile();
    }

    private void onBackClicked(View v) {
        requireActivity().onBackPressed();
    }

    private void onTosAccepted(Credentials credentials, DialogInterface dialog, int which) {
        // Repeats the social sign-in with the credentials from the first attempt, now flagged as
        // having accepted the terms.
        requestSocialSignIn(credentials, true);
    }

    /**
     * Three outcomes: success signs the user in, a terms requirement opens the terms dialog
     * holding the same credentials for a retry, and anything else is reported through the error
     * dialog.
     */
    private void handleSocialSignIn(Credentials credentials, SocialSignInResult result) {
        if (result.isSuccessful()) {
            onSignInSucceeded(result.user().convertToUser());
        } else if (result.isTosRequired()) {
            showTosDialog(credentials);
        } else {
            showError(new RuntimeException());
        }
    }

    private void onEditProfileClicked(View v) {
        ((DashboardActivity) requireActivity()).openFragment(new ForgotPasswordFragment(), true);
    }

    private void onSettingsClicked(View v) {
        ((DashboardActivity) requireActivity()).openFragment(new SignInFragment(), true);
    }

    private void onSaveClicked(View v) {
        saveProfile();
    }

    private void startSocialSignIn(final View view) {
        // The clicked view's tag names the Auth0 connection, so every social button needs a String
        // tag; the audience is the userinfo endpoint on the domain from the com_auth0_domain
        // resource, and the scheme comes from com_auth0_scheme.
        WebAuthProvider.login(toolbarController)
                .withConnection((String) view.getTag())
                .withScope("openid profile email")
                .withScheme(getString(R.string.com_auth0_scheme))
                .withAudience(String.format("https://%s/userinfo", getString(R.string.com_auth0_domain)))
                .start(requireActivity(), new Callback<Credentials, AuthenticationException>() {
                    private void reportFailure(AuthenticationException error) {
                        showError(error);
                    }

                    private void reportSuccess(Credentials credentials) {
                        requestSocialSignIn(credentials, false);
                    }

                    @Override
                    public void onSuccess(Credentials credentials) {
                        // Both results hop to the UI thread before touching dialogs or starting
                        // the data manager request.
                        requireActivity().runOnUiThread(() -> reportSuccess(credentials));
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {
                        // Logs the full exception, while the dialog only shows its resolved
                        // message.
                        Timber.e(error);
                        requireActivity().runOnUiThread(() -> reportFailure(error));
                    }
                });
    }

    private void showTosDialog(Credentials credentials) {
        // The terms text gets clickable privacy and terms links from ProfileLinkSpans before being
        // shown; declining just closes the dialog and leaves the user signed out.
        MessageBinding msgBinding = MessageBinding.inflate(LayoutInflater.from(requireActivity()));
        ProfileLinkSpans.linkTextView(this, msgBinding.messageText);
        new AlertDialog.Builder(requireActivity())
                .setView(msgBinding.getRoot())
                .setPositiveButton(R.string.tos_agree, (dialog, which) -> onTosAccepted(credentials, dialog, which))
                .setNegativeButton(R.string.tos_decline, null)
                .show();
    }

    /**
     * Sends the email from firstInput and the password from secondInput; the subscription is
     * disposed with the view, so a result arriving after the view is gone is not delivered.
     */
    private void saveProfile() {
        // Stops before any request if a field is empty or the email is malformed; validateInput
        // has already shown the reason.
        if (!validateInput()) {
            return;
        }
        // invoke the sign in method of data from data manager
        ((SingleSubscribeProxy) FavoritesDataManager.getInstance()
                .loginUser(binding.firstInput.getText().toString(),
                        binding.secondInput.getText().toString(), false)
                .compose(RxSchedulers.getObservableTransformer())
                .compose(loadingTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(result -> onSignInSucceeded((User) result),
                        error -> showError((Throwable) error));
    }

    private boolean validateInput() {
        // Zero means no error, which works because Android resource ids are never zero; only the
        // first failing check is reported, in the order email missing, email malformed, password
        // missing. For example, a valid email with a blank password yields
        // sign_in_password_missing.
        int error = 0;
        if (StringUtils.isBlank(binding.firstInput.getText())) {
            error = R.string.sign_in_email_missing;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.firstInput.getText()).matches()) {
            error = R.string.sign_in_email_invalid;
        } else if (StringUtils.isBlank(binding.secondInput.getText())) {
            error = R.string.sign_in_password_missing;
        }
        if (error != 0) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(error)
                    .setPositiveButton(R.string.sign_in_dismiss, null)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Keeps the credentials in the result handler so a terms-required reply can retry with the
     * same credentials.
     */
    void requestSocialSignIn(Credentials credentials, boolean tosAccepted) {
        ((SingleSubscribeProxy) FavoritesDataManager.getInstance()
                .signInWithSocial(SocialSignInData.create(credentials, tosAccepted))
                .compose(RxSchedulers.getObservableTransformer())
                .compose(loadingTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(result -> handleSocialSignIn(credentials, (SocialSignInResult) result),
                        error -> showError((Throwable) error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = FormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the fragment, which can outlive its view, holds no references to
        // destroyed views.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so returning to this screen logs it again.
        AnalyticsHelper.logScreen(requireActivity(), "profile-sign-in-consumer");

        // sign in when the password field's keyboard action is "done"
        RxTextView.editorActions(binding.secondInput)
                .filter(actionId -> isImeActionDone((Integer) actionId))
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(actionId -> onPasswordImeDone((Integer) actionId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, before any social button can be clicked, because it needs a Context.
        this.toolbarController = new Auth0(requireContext());

        // set all the onclick listeners for icons
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        // Six social buttons share one handler; the connection each one starts comes from its own
        // view tag.
        binding.icon2.setOnClickListener(v -> startSocialSignIn(v));
        binding.icon5.setOnClickListener(v -> startSocialSignIn(v));
        binding.icon3.setOnClickListener(v -> startSocialSignIn(v));
        binding.icon4.setOnClickListener(v -> startSocialSignIn(v));
        binding.icon7.setOnClickListener(v -> startSocialSignIn(v));
        binding.icon6.setOnClickListener(v -> startSocialSignIn(v));
        // icon1 submits the email and password form.
        binding.icon1.setOnClickListener(v -> onSaveClicked(v));
        // The two labels open ForgotPasswordFragment and SignInFragment respectively through the
        // dashboard's openFragment.
        binding.firstLabel.setOnClickListener(this::onEditProfileClicked);
        binding.secondLabel.setOnClickListener(this::onSettingsClicked);
    }

}
