/*
 * Signs up a new user from a registration form. The submit view, or the done key on addressInput,
 * runs validateForm, which stops at the first failing check and shows it in a dialog. Otherwise
 * signUp is sent the form fields, with the phone passed through stripNonDigits, and the screen
 * closes when a User comes back. Errors are shown in a dialog built from the error's message, with
 * a default text as fallback.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseActivity;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.User;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

import com.jakewharton.rxbinding4.widget.RxTextView;

import app.ui.binding.CheckoutFormBinding;

public class CreateAccountActivity extends BaseActivity {

    private CheckoutFormBinding binding;

    // True for the keyboard's "done" action
    private static boolean isUnauthorized(Integer id) {
        return id == EditorInfo.IME_ACTION_DONE;
    }

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, CreateAccountActivity.class);
    }

    private void onEditorDone(Integer id) {
        submitAccount();
    }

    private void onSubmitClicked(View v) {
        submitAccount();
    }

    /**
     * Uses a dialog rather than a toast. AppUtils.getErrorMessage falls back to
     * create_error_message.
     */
    private void showCreateError(Throwable e) {
        String message = AppUtils.getErrorMessage(e, getString(R.string.create_error_message));
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.create_ok, null)
                .show();
    }

    private void onAccountCreated(User user) {
        finish();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * The arguments go in this order: firstNameInput, nameInput, the stripped phone, noteInput,
     * emailInput and cardInput. addressInput and the checkbox are only validated, never sent. The
     * call is disposed with the activity lifecycle.
     */
    private void submitAccount() {
        if (!validateForm()) {
            return;
        }

        ((SingleSubscribeProxy<User>) FavoritesDataManager.getInstance()
                .signUp(binding.firstNameInput.getText().toString(),
                        binding.nameInput.getText().toString(),
                        AppUtils.stripNonDigits(binding.phoneInput.getText().toString()),
                        binding.noteInput.getText().toString(), binding.emailInput.getText().toString(),
                        binding.cardInput.getText().toString())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(requestTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(this::onAccountCreated, this::showCreateError);
    }

    private boolean validateForm() {
        int messageId = 0;

        if (StringUtils.isEmpty(binding.firstNameInput.getText())) {
            messageId = R.string.account_settings_full_name;
        } else if (StringUtils.isEmpty(binding.nameInput.getText())) {
            messageId = R.string.tour_error_not_empty;
        } else if (StringUtils.isEmpty(binding.phoneInput.getText())) {
            messageId = R.string.create_account_phone;
        } else if (!StringUtils.isAsciiPrintable(binding.phoneInput.getText())
                || StringUtils.isEmpty(AppUtils.stripNonDigits(binding.phoneInput.getText().toString()))) {
            messageId = R.string.account_settings_phone_error;
        } else if (StringUtils.isEmpty(binding.emailInput.getText())) {
            messageId = R.string.account_settings_email;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailInput.getText()).matches()) {
            messageId = R.string.account_settings_email_hint;
        } else if (StringUtils.isEmpty(binding.cardInput.getText())) {
            messageId = R.string.account_settings_password;
        } else if (!AppUtils.isStrongPassword(binding.cardInput.getText())) {
            messageId = R.string.password_error;
        } else if (StringUtils.isEmpty(binding.addressInput.getText())) {
            messageId = R.string.account_settings_password_confirm;
        } else if (!StringUtils.equals(binding.cardInput.getText(), binding.addressInput.getText())) {
            messageId = R.string.account_settings_password_error;
        } else if (!binding.elegantClassicCheckbox.isChecked()) {
            messageId = R.string.account_settings_check_error;
        }

        // Resource ids are never zero, so zero means all checks passed.
        if (messageId != 0) {
            new AlertDialog.Builder(this)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.create_ok, null)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CheckoutFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // This same checkbox must be ticked for validateForm to pass.
        ProfileLinkSpans.linkCheckBox(this, binding.elegantClassicCheckbox);

        // Adds separators as the number is typed, which is why submitAccount strips non-digits
        // before sending.
        binding.phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // Done on addressInput, the last text field checked, submits the form. The subscription is
        // disposed when the activity is destroyed.
        RxTextView.editorActions(binding.addressInput)
                .filter(CreateAccountActivity::isUnauthorized)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onEditorDone);

        // elegantValueView acts as the submit button.
        binding.elegantValueView.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "profile-create-account");
    }
}
