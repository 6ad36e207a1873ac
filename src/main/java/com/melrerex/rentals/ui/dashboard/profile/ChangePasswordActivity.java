/*
 * Changes the user's password through a three-field form. Submitting, by the hint view or by the
 * done key on firstNameInput, runs validateForm. It then sends lastNameInput and phoneInput to
 * FavoritesDataManager.changePassword. Success shows a thank-you toast and closes the screen.
 * Failure shows a toast whose text showPasswordError chooses.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseActivity;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.HarResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

import com.jakewharton.rxbinding4.widget.RxTextView;

import app.ui.binding.ContactFormBinding;

import retrofit2.HttpException;

public class ChangePasswordActivity extends BaseActivity {

    private ContactFormBinding binding;

    // True for the keyboard's "done" action
    private static boolean isUnauthorized(Integer id) {
        return id == EditorInfo.IME_ACTION_DONE;
    }

    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    private void onEditorDone(Integer id) {
        submitPasswordChange();
    }

    private void onSaveClicked(View v) {
        submitPasswordChange();
    }

    /**
     * The toast uses the activity as its context and stays visible after finish closes the screen.
     */
    private void onPasswordChanged(HarResponse response) {
        Toast.makeText(ChangePasswordActivity.this, R.string.thank_you,
                Toast.LENGTH_SHORT).show();

        finish();
    }

    private void showPasswordError(Throwable e) {
        // HTTP errors, and exceptions whose message fails isNotEmpty, show the generic text. Any other
        // error shows the exception's own message.
        String message = e instanceof HttpException || !StringUtils.isNotEmpty(e.getMessage()) ? getString(
                R.string.change_password_error) : e.getMessage();

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * AutoDispose ties the request to the activity lifecycle, so a response that arrives after the
     * screen is destroyed is dropped.
     */
    private void submitPasswordChange() {
        if (!validateForm()) {
            return;
        }

        ((SingleSubscribeProxy<HarResponse>) FavoritesDataManager.getInstance().changePassword(binding.lastNameInput.getText().toString(),
                        binding.phoneInput.getText().toString())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(requestTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(this::onPasswordChanged, this::showPasswordError);
    }

    /**
     * Checks run in order and the first failure wins. lastNameInput must be filled, and phoneInput
     * must be filled and pass AppUtils.isStrongPassword. firstNameInput must then be filled and
     * equal to phoneInput. For example, a weak phoneInput with an empty firstNameInput shows
     * change_password_invalid, because strength is checked first.
     */
    private boolean validateForm() {
        int messageId = 0;

        if (StringUtils.isEmpty(binding.lastNameInput.getText())) {
            messageId = R.string.account_settings_password_hint;
        } else if (StringUtils.isEmpty(binding.phoneInput.getText())) {
            messageId = R.string.account_settings_password_new;
        } else if (!AppUtils.isStrongPassword(binding.phoneInput.getText())) {
            messageId = R.string.change_password_invalid;
        } else if (StringUtils.isEmpty(binding.firstNameInput.getText())) {
            messageId = R.string.change_password_confirm;
        } else if (!StringUtils.equals(binding.phoneInput.getText(), binding.firstNameInput.getText())) {
            messageId = R.string.account_settings_password_error_mismatch;
        }

        // Zero means every check passed, since resource ids are never zero.
        if (messageId != 0) {
            new AlertDialog.Builder(ChangePasswordActivity.this)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.change_password_ok, null)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ContactFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The done key on firstNameInput, the last field checked, submits the form. The
        // subscription is disposed when the activity is destroyed.
        RxTextView.editorActions(binding.firstNameInput)
                .filter(ChangePasswordActivity::isUnauthorized)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onEditorDone);

        // hintView acts as the save button.
        binding.hintView.setOnClickListener(this::onSaveClicked);
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "profile-change-password");
    }
}
