/*
 * Signs a user in with an email and a password. Sign-in can start from the icon click or from the
 * Done action on the password field's keyboard. Both paths go through attemptSignIn, which
 * validates the fields locally and then calls FavoritesDataManager.loginUser. Success clears the
 * parent DashboardFragment's stack down to a new ProfileFragment, and failure shows an alert. The
 * title opens a password-recovery web page, and the toolbar navigation goes back.
 */
package app.profile.ui;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;
import app.ui.binding.SearchFormBinding;

import org.apache.commons.lang3.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.DashboardFragment;
import com.melrerex.rentals.ui.webview.WebViewActivity;

import com.jakewharton.rxbinding4.widget.RxTextView;

import autodispose2.SingleSubscribeProxy;

import base.BaseFragment;

public class SignInFragment extends BaseFragment {

    private SearchFormBinding binding;

    private DashboardFragment getDashboard() {
        // The cast assumes the parent is a DashboardFragment; any other parent throws
        // ClassCastException.
        return (DashboardFragment) getParentFragment();
    }

    private void onImeActionDone(Integer actionId) {
        attemptSignIn();
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    private void onForgotPasswordClicked(View view) {
        startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_forgot_password), "https://secure.homefinder.example/login/forgotpassword/m"));
    }

    private void onSignInClicked(View view) {
        attemptSignIn();
    }

    private void onSignedIn(User user) {
        // The returned User is not read here, because ProfileFragment reads the user from
        // FavoritesDataManager itself.
        getDashboard().clearAndReplaceFragment(new ProfileFragment());
    }

    private void showSignInError(Throwable error) {
        // title_authentication_failed is the fallback text passed to getErrorMessage.
        String message = AppUtils.getErrorMessage(error, getString(R.string.title_authentication_failed));
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.sign_in_error_ok, null)
                .show();
    }

    private static boolean isImeDoneAction(Integer actionId) {
        // actionId is unboxed for the comparison with IME_ACTION_DONE.
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    private void attemptSignIn() {
        if (!validateCredentials()) {
            return;
        }

        // secondInput holds the email and input holds the password, matching the order checked in
        // validateCredentials. The request is disposed with the scope from getViewLifecycleOwner().
        ((SingleSubscribeProxy<User>) FavoritesDataManager.getInstance()
                .loginUser(binding.secondInput.getText().toString(), binding.input.getText().toString(), true)
                .compose(RxSchedulers.getObservableTransformer())
                .compose(getScopeProvider())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(this::onSignedIn, this::showSignInError);
    }

    private boolean validateCredentials() {
        // Zero stands for valid, since resource ids are non-zero. The email field (secondInput) is
        // checked before the password field (input), so when both are empty only the email message
        // appears.
        int result = 0;
        if (StringUtils.isEmpty(binding.secondInput.getText())) {
            result = R.string.sign_in_email_not_specified;
        } else if (StringUtils.isEmpty(binding.input.getText())) {
            result = R.string.password_not_specified;
        }

        if (result != 0) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(result)
                    .setPositiveButton(R.string.sign_in_ok, null)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so no view references survive onDestroyView.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is logged on every start. The editor-action subscription below is also made
        // on each start and disposed at ON_STOP, so repeated start and stop cycles never leave
        // more than one listener active.
        AnalyticsHelper.logScreen(requireActivity(), "profile-sign-in-realtor");

        // Only IME Done on the password field triggers sign-in; other editor actions are filtered
        // out. Results are observed on the main thread and disposed when the view lifecycle stops.
        RxTextView.editorActions(binding.input)
                .filter(SignInFragment::isImeDoneAction)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_STOP)))
                .subscribe(this::onImeActionDone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // The title opens password recovery in a WebViewActivity, and the icon submits the form.
        binding.title.setOnClickListener(this::onForgotPasswordClicked);

        binding.icon.setOnClickListener(this::onSignInClicked);
    }
}
