/*
 * Fills the change-password activity's toolbar and its current, new and confirm password fields
 * from the source view, and sends debounced save_button clicks to onSaveButtonClick. unbind sets
 * those fields to null, detaches the save listener and forgets the activity, and it throws
 * IllegalStateException if called a second time.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.passwordCurrentText = Utils.d(source, R.id.password_current_text, "field 'passwordCurrentText'", EditText.class);
        target.passwordText = Utils.d(source, R.id.password_text, "field 'passwordText'", EditText.class);
        target.passwordConfirmText = Utils.d(source, R.id.password_confirm_text, "field 'passwordConfirmText'", EditText.class);
        // save_button is required even though no activity field holds it, because it is looked up
        // only so it can get the listener.
        view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClick'");
        saveButtonView = view;
        // The listener holds the constructor's target parameter rather than the field, so unbind
        // has to detach it to stop clicks reaching the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSaveButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.passwordCurrentText = null;
        target.passwordText = null;
        target.passwordConfirmText = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }

    /**
     * Kept only so unbind can remove the listener this view carries.
     */
    private View saveButtonView;
}
