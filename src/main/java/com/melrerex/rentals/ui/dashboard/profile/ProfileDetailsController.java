/*
 * Shows the signed-in user's profile: a blurred photo background, the name, a subtitle, phone and
 * email cards, and buttons for account settings, policy pages and a support call. Views are filled
 * in onAttach, so the data is read again from AppContainer's user on every attach. A user who is
 * not logged in is sent to IntroController before any view is touched. The toolbar menu leads to a
 * logout dialog whose confirm button logs out and routes to IntroController. bindButton and
 * bindInfoCard look up child ids inside containers, so the layout must nest those children.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.j.b_2;
import com.melrerex.rentals.R;
import com.melrerex.rentals.app.AppContainer;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.webview.WebViewActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import org.apache.commons.lang3.StringUtils;

public class ProfileDetailsController extends BaseController {

  @BindView(R.id.bg_photo) ImageView bgPhoto;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.full_name_label) TextView fullNameLabel;
  @BindView(R.id.screen_name_label) TextView screenNameLabel;
  @BindView(R.id.photo) RoundedImageView photo;

  /**
   * logout runs before the IntroController transaction is built. When IntroController's onAttach
   * reads isLoggedIn, it therefore sees the state that logout left rather than the old session.
   */
  private void onLogoutConfirmed(DialogInterface dialog, int which) {
    AppContainer.getInstance().logout();
    getRouter().Y(RouterTransaction.with(new IntroController()).h(new b_2()).f(new b_2()));
  }

  /**
   * Returns true only for menu_logout, so the toolbar treats every other item as unhandled.
   */
  private boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_logout:
        showLogoutDialog();
        return true;
    }
    return false;
  }

  private void showLogoutDialog() {
    new AlertDialog.Builder(getActivity())
        .setTitle(R.string.profile_settings_logout_dialog_title)
        .setMessage(R.string.profile_settings_logout_dialog_message)
        .setPositiveButton(R.string.profile_settings_logout_dialog_logout_button, (dialog, which)
            -> onLogoutConfirmed(dialog, which))
        .setNegativeButton(R.string.profile_settings_logout_dialog_dismiss_button, null)
        .show();
  }

  /**
   * The first lookup finds the button container by viewId and the second finds its button_text
   * child. If viewId is missing from container, the chained call throws NullPointerException.
   */
  private void bindButton(View container, int viewId, String labelString) {
    TextView label = container.findViewById(viewId)
        .findViewById(R.id.button_text);

    label.setText(labelString);
  }

  /**
   * The label and value are written even when the card ends up hidden. Visibility follows
   * StringUtils.w on the value: VISIBLE when it returns true, GONE otherwise.
   */
  private void bindInfoCard(View container, int viewId, String labelString, String valueString) {
    LinearLayout card = container.findViewById(viewId);

    TextView value = card.findViewById(R.id.value);
    value.setText(valueString);

    TextView label = card.findViewById(R.id.label);
    label.setText(labelString);

    card.setVisibility(StringUtils.w(valueString) ? View.VISIBLE : View.GONE);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.profile_controller_details, container, false);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);

    toolbar.inflateMenu(R.menu.profile_controller_details);
    toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);

    User user = AppContainer.getInstance().getUser();
    // Returning here keeps a logged-out user from reaching the Picasso loads and label updates
    // below.
    if (!user.isLoggedIn()) {
      getRouter().Y(RouterTransaction.with(new IntroController())
          .h(new b_2())
          .f(new b_2()));

      return;
    }

    // Picasso applies transformations in the order they are added, so the color filter tints the
    // already blurred image.
    Picasso.get()
        .load(user.getBestPhoto())
        .a()
        .f()
        .transform(new BlurTransformation(getApplicationContext(), 30, 3))
        .transform(new ColorFilterTransformation(ContextCompat.getColor(getApplicationContext(), R.color.azure_80)))
        .m(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.azure)))
        .into(bgPhoto);

    // The same photo is loaded again, without transformations, into the rounded avatar view.
    Picasso.get()
        .load(user.getBestPhoto())
        .a()
        .f()
        .l(R.drawable.placeholder_user)
        .into(photo);

    // Name
    fullNameLabel.setText(user.getFullName());

    // Realtors always get the office name, even if they also have a screen name. Each shown branch
    // sets VISIBLE again because an earlier attach may have left the label GONE.
    if (user.isRealtor()) {
      screenNameLabel.setText(user.officeName());
      screenNameLabel.setVisibility(View.VISIBLE);
    } else if (StringUtils.w(user.screenName())) {
      screenNameLabel.setText(user.screenName());
      screenNameLabel.setVisibility(View.VISIBLE);
    } else {
      screenNameLabel.setVisibility(View.GONE);
    }

    // Contact info cards
    String phoneNumber = StringUtils.w(user.phoneNumber())
        ? PhoneNumberUtils.formatNumber(ViewUtils.normalizePhoneNumber(user.phoneNumber())) : null;

    // phoneNumber is null when the w check on the raw number fails. Otherwise the number is
    // normalized by ViewUtils and formatted by PhoneNumberUtils before bindInfoCard decides the
    // card's visibility from it.
    bindInfoCard(view, R.id.phone_card,
        getString(R.string.profile_details_card_label_phone), phoneNumber);

    // The email passes through StringUtils.F first, and bindInfoCard then applies its w check to
    // choose the card's visibility.
    bindInfoCard(view, R.id.email_card,
        getString(R.string.profile_details_card_label_email), StringUtils.F(user.email()));

    // Buttons
    if (user.isRealtor()) {
      // Realtors lose both the account button and its divider, while other users keep them and get
      // the label set.
      view.findViewById(R.id.account_button)
          .setVisibility(View.GONE);
      view.findViewById(R.id.account_button_divider)
          .setVisibility(View.GONE);
    } else {
      bindButton(view, R.id.account_button,
          getString(R.string.profile_settings_button_label_account));
    }

    // These four buttons are labelled for every user; their clicks arrive through the listeners
    // set in the view binding.
    bindButton(view, R.id.privacy_policy_button,
        getString(R.string.profile_settings_button_label_privacy_policy));

    bindButton(view, R.id.accessibility_button,
        getString(R.string.profile_settings_button_label_accessibility));

    bindButton(view, R.id.tos_button,
        getString(R.string.profile_settings_button_label_tos));

    bindButton(view, R.id.call_support_button,
        getString(R.string.profile_settings_button_label_call_support));

    // Replace the call support button's chevron with a phone icon
    ImageView callSupportChevron = view.findViewById(R.id.call_support_button)
        .findViewById(R.id.chevron);

    // Swaps the chevron image for a phone icon inside the call support button only; the other
    // buttons keep their chevrons.
    callSupportChevron.setImageResource(R.drawable.ic_phone_azure);

    // The cast requires the chevron's parent to be a RelativeLayout; any other parent type throws
    // ClassCastException.
    RelativeLayout.LayoutParams chevronLayoutParams = ((RelativeLayout.LayoutParams)
        callSupportChevron.getLayoutParams());

    // ViewUtils.dpToPx converts 16 dp to pixels, so the margin scales with screen density.
    chevronLayoutParams.rightMargin = ViewUtils.dpToPx(16);
  }

  @OnClick public void onHarLogoClick() {
    // Opens a fixed web address through ACTION_VIEW, so whichever app handles that address shows
    // it.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example"));
    startActivity(intent);
  }

  @OnClick public void onAccountButtonClick() {
    startActivity(AccountSettingsActivity.newIntent(getApplicationContext()));
  }

  @OnClick public void onPrivacyPolicyButtonClick() {
    // The three web page buttons each pass a title string and an address string from resources to
    // WebViewActivity.newIntent; only the resource ids differ.
    startActivity(WebViewActivity.newIntent(getApplicationContext(),
        getString(R.string.profile_settings_privacy_policy_title),
        getString(R.string.app_url_privacy_policy)));
  }

  @OnClick public void onAccessibilityButtonClick() {
    startActivity(WebViewActivity.newIntent(getApplicationContext(),
        getString(R.string.profile_settings_accessibility_title),
        getString(R.string.app_url_accessibility)));
  }

  @OnClick public void onTOSButtonClick() {
    startActivity(WebViewActivity.newIntent(getApplicationContext(), getString(R.string.profile_settings_tos_title),
        getString(R.string.app_url_tos)));
  }

  @OnClick public void onCallSupportButtonClick() {
    // dialPhoneNumber's return value reports whether it could start the dial. On false, a dialog
    // is shown instead.
    boolean intentSuccess = ViewUtils.dialPhoneNumber(getActivity(),
        getString(R.string.profile_settings_call_support_phone_number));

    if (!intentSuccess) {
      new AlertDialog.Builder(getActivity())
          .setTitle(R.string.profile_settings_call_support_dialog_title)
          .setMessage(R.string.profile_settings_call_support_dialog_message)
          .setPositiveButton(R.string.profile_settings_call_support_dialog_dismiss_button, null)
          .show();
    }
  }
}
