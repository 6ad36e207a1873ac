/*
 * Wires the consumer sign-in controller to its layout. It fills the toolbar, email and password
 * fields and attaches debounced click listeners to nine views. The six social buttons all call
 * onSocialButtonClick with the clicked view, which lets the controller read that button's tag,
 * while the sign-in button, forgot-password link and realtor sign-in button call their own
 * handlers. Each listener view is kept in a field so unbind can detach it after clearing the
 * controller's fields, and a second unbind throws IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ConsumerSignInController_ViewBinding implements Unbinder {
    private ConsumerSignInController target;

    public ConsumerSignInController_ViewBinding(ConsumerSignInController target, View source) {
        // Stored so unbind can clear the controller's fields later.
        this.target = target;

        View view;
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emailText = Utils.d(source, R.id.email_text, "field 'emailText'", EditText.class);
        target.passwordText = Utils.d(source, R.id.password_text, "field 'passwordText'", EditText.class);
        // The description string names the handler that needed the view, for the error raised when
        // social_facebook is absent from the layout.
        view = Utils.findRequiredView(source, R.id.social_facebook, "method 'onSocialButtonClick'");
        facebookButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Unlike the other handlers, the social handler receives the clicked view, so one
            // method can serve all six buttons through their tags.
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_twitter, "method 'onSocialButtonClick'");
        twitterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_google, "method 'onSocialButtonClick'");
        googleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_linkedin, "method 'onSocialButtonClick'");
        linkedinButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_yahoo, "method 'onSocialButtonClick'");
        yahooButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_windows, "method 'onSocialButtonClick'");
        windowsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSocialButtonClick(p0);
            }
        });
        // The sign-in button, forgot-password link and realtor sign-in button have no controller
        // fields; they are looked up only so they can get listeners.
        view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onSignInButtonClick'");
        signInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onSignInButtonClick();
            }
        });
        // This class only forwards the click; opening the forgot-password screen happens in the
        // controller.
        view = Utils.findRequiredView(source, R.id.forgot_password_link, "method 'onForgotPasswordLinkClick'");
        forgotPasswordLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onForgotPasswordLinkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.realtor_sign_in_button, "method 'onRealtorSignInButtonClick'");
        realtorSignInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View p0) {
                target.onRealtorSignInButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ConsumerSignInController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second call fails the check above instead of clearing the
        // fields twice.
        this.target = null;

        target.toolbar = null;
        target.emailText = null;
        target.passwordText = null;

        // Each listener holds the constructor's target parameter, so removing the listeners stops
        // clicks from reaching the controller after unbind.
        facebookButtonView.setOnClickListener(null);
        facebookButtonView = null;
        twitterButtonView.setOnClickListener(null);
        twitterButtonView = null;
        googleButtonView.setOnClickListener(null);
        googleButtonView = null;
        linkedinButtonView.setOnClickListener(null);
        linkedinButtonView = null;
        yahooButtonView.setOnClickListener(null);
        yahooButtonView = null;
        windowsButtonView.setOnClickListener(null);
        windowsButtonView = null;
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
        forgotPasswordLinkView.setOnClickListener(null);
        forgotPasswordLinkView = null;
        realtorSignInButtonView.setOnClickListener(null);
        realtorSignInButtonView = null;
    }

    /**
     * One field per listener view, filled in the constructor and cleared in unbind; the controller
     * has no field for any of these views.
     */
    private View facebookButtonView;
    private View twitterButtonView;
    private View googleButtonView;
    private View linkedinButtonView;
    private View yahooButtonView;
    private View windowsButtonView;
    private View signInButtonView;
    private View forgotPasswordLinkView;
    private View realtorSignInButtonView;
}
