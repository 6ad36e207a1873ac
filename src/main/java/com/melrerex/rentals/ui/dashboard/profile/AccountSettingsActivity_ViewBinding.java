/*
 * Connects an account settings activity to its layout. It fills the activity's toolbar, photo,
 * change-photo button and four text fields from the source view, and routes clicks on five views
 * to the activity's handlers through ButterKnife debouncing listeners; the photo and the
 * change-photo button both call onChangePhotoClick. Each view that receives a listener is also
 * kept in a private field. That way unbind can remove the listener after it sets the activity's
 * fields to null, and a second unbind throws IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
    private AccountSettingsActivity target;

    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The view is looked up once, and that same instance both fills the photo field and gets
        // the listener; the description string names both uses for the error raised when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onChangePhotoClick'");
        target.photo = Utils.b(view, R.id.photo, "field 'photo'", ImageView.class);
        // Kept so unbind can detach the listener; these fields are declared at the end of the
        // class.
        photoView = view;
        // The listener captures the constructor's target parameter rather than the field, so it
        // keeps reaching the activity after unbind clears the field; that is why unbind also
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onChangePhotoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_photo_button, "field 'changePhotoButton' and method 'onChangePhotoClick'");
        target.changePhotoButton = Utils.b(view, R.id.change_photo_button, "field 'changePhotoButton'", TextView.class);
        changePhotoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onChangePhotoClick();
            }
        });
        target.firstNameText = Utils.d(source, R.id.first_name_text, "field 'firstNameText'", EditText.class);
        target.lastNameText = Utils.d(source, R.id.last_name_text, "field 'lastNameText'", EditText.class);
        target.screenNameText = Utils.d(source, R.id.screen_name_text, "field 'screenNameText'", EditText.class);
        target.phoneText = Utils.d(source, R.id.phone_text, "field 'phoneText'", EditText.class);
        // save_button is given only a click listener, and no activity field refers to it.
        view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClick'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSaveButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_button, "method 'onChangePasswordButtonClick'");
        changePasswordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onChangePasswordButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_account_button, "method 'onDeleteAccountButtonClick'");
        deleteAccountButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onDeleteAccountButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.photo = null;
        target.changePhotoButton = null;
        target.firstNameText = null;
        target.lastNameText = null;
        target.screenNameText = null;
        target.phoneText = null;

        // The listeners are removed after the fields are cleared; otherwise these views would keep
        // calling the captured activity.
        photoView.setOnClickListener(null);
        photoView = null;
        changePhotoButtonView.setOnClickListener(null);
        changePhotoButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        changePasswordButtonView.setOnClickListener(null);
        changePasswordButtonView = null;
        deleteAccountButtonView.setOnClickListener(null);
        deleteAccountButtonView = null;
    }

    /**
     * Views that carry listeners, set in the constructor and cleared in unbind.
     */
    private View photoView;
    private View changePhotoButtonView;
    private View saveButtonView;
    private View changePasswordButtonView;
    private View deleteAccountButtonView;
}
