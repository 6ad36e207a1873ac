/*
 * Shows the profile entry screen, with sign-in and create-account choices and a footer label that
 * has part of its text highlighted. On each attach it reads AppContainer's user and, if that user
 * is logged in, hands the router a transaction for ProfileDetailsController. The sign-in click
 * hands the router a transaction for ConsumerSignInController, and the create-account click starts
 * CreateAccountActivity.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.j.b_2;
import com.bluelinelabs.conductor.j.c_2;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.HighlightSpan;
import com.melrerex.rentals.ui.base.BaseController;

public class IntroController extends BaseController {

  @BindView(R.id.sign_in_footer_label) TextView signInFooterLabel;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.profile_controller_intro, container, false);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);

    SpannableString signInFooterString = new SpannableString(
        getString(R.string.profile_intro_sign_in_footer_label));
    // Characters 17 through 23 get the highlight, because end index 24 is exclusive. The string
    // resource must be at least 24 characters long, or setSpan throws IndexOutOfBoundsException.
    signInFooterString.setSpan(HighlightSpan.create(), 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    signInFooterLabel.setText(signInFooterString);
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);

    // Checked on every attach rather than once at creation, so a sign-in that happens while this
    // screen is away is picked up the next time it attaches.
    if (AppContainer.getInstance().getUser().isLoggedIn()) {
      getRouter().Y(RouterTransaction.with(new ProfileDetailsController())
          .h(new b_2())
          .f(new b_2()));
    }
  }

  @OnClick public void onSignInButtonClick() {
    getRouter().O(RouterTransaction.with(new ConsumerSignInController())
        .h(new c_2())
        .f(new c_2()));
  }

  @OnClick public void onCreateAccountButtonClick() {
    // Starts a separate activity rather than a controller, so the account form sits outside this
    // router's back stack.
    startActivity(CreateAccountActivity.newIntent(getApplicationContext()));
  }
}
