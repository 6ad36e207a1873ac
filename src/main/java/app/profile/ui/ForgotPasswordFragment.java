/*
 * Collects an email address, checks it locally, and sends it to the shared FavoritesDataManager's
 * confirmEmail request, showing the returned text or the failure in an alert dialog. The toolbar's
 * navigation click goes back and clearButton submits. A submit runs validateEmail first and issues
 * the request only when it passes. Local validation errors and request errors each end in a dialog
 * with an OK button. The view binding exists only between onCreateView and onDestroyView, and the
 * request is tied to the view lifecycle.
 */
package app.profile.ui;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;
import app.ui.binding.SearchBarBinding;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

import org.apache.commons.lang3.StringUtils;

import base.BaseFragment;

public class ForgotPasswordFragment extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView, so it may be read only from view-bound
     * callbacks such as the click handlers.
     */
    private SearchBarBinding binding;

    private void showMessage(String message) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void showError(Throwable error) {
        // AppUtils.getErrorMessage is given default_error_message as the fallback text for the
        // dialog.
        String errorMessage = AppUtils.getErrorMessage(error, getString(R.string.default_error_message));
        new AlertDialog.Builder(requireActivity())
                .setMessage(errorMessage)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    private void onSubmitClicked(View view) {
        resetPassword();
    }

    private void resetPassword() {
        if (!validateEmail()) {
            return;
        }

        // The subscription is tied to the lifecycle scope from getViewLifecycleOwner(), so it is disposed with that
        // scope. Success shows the returned text and failure shows the error's message.
        ((SingleSubscribeProxy<String>) FavoritesDataManager.getInstance().confirmEmail(binding.input.getText().toString())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(getScopeProvider())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(this::showMessage, this::showError);
    }

    private boolean validateEmail() {
        int result = 0;
        if (StringUtils.isEmpty(binding.input.getText())) {
            result = R.string.email_not_specified;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.input.getText()).matches()) {
            result = R.string.email_is_invalid;
        }

        if (result != 0) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(result)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchBarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to this screen from the background logs the
        // screen again.
        AnalyticsHelper.logScreen(requireActivity(), "profile-forgot-password");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        binding.clearButton.setOnClickListener(this::onSubmitClicked);
    }
}
