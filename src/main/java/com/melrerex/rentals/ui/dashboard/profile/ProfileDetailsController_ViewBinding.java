/*
 * Binds ProfileDetailsController's five view fields and wires six clickable views to the
 * controller's click handlers through debounced listeners: the account, privacy policy,
 * accessibility, terms and call support buttons, and the logo. Each clickable view is kept in a
 * field so that unbind can remove its listener. unbind nulls the target first, so a second call
 * throws, and then it clears the five fields and the six listeners.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileDetailsController_ViewBinding implements Unbinder {
  private ProfileDetailsController target;

  /**
   * These six fields exist for unbind: the listeners capture the final target, so detaching them
   * releases the controller.
   */
  private View accountButtonView;

  private View privacyPolicyButtonView;

  private View accessibilityButtonView;

  private View tosButtonView;

  private View callSupportButtonView;

  private View logoView;

  public ProfileDetailsController_ViewBinding(final ProfileDetailsController target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout throws IllegalStateException with the quoted description in
    // its message, so the layout must contain all eleven ids used here.
    target.bgPhoto = Utils.findRequiredViewAsType(source, R.id.bg_photo, "field 'bgPhoto'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fullNameLabel = Utils.findRequiredViewAsType(source, R.id.full_name_label, "field 'fullNameLabel'", TextView.class);
    target.screenNameLabel = Utils.findRequiredViewAsType(source, R.id.screen_name_label, "field 'screenNameLabel'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    // account_button is looked up as required even for realtors. The controller hides it with GONE
    // rather than removing it, so the lookup still finds it.
    view = Utils.findRequiredView(source, R.id.account_button, "method 'onAccountButtonClick'");
    accountButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset runs, so a double tap
    // opens one settings screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_button, "method 'onPrivacyPolicyButtonClick'");
    privacyPolicyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.accessibility_button, "method 'onAccessibilityButtonClick'");
    accessibilityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccessibilityButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tos_button, "method 'onTOSButtonClick'");
    tosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTOSButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_support_button, "method 'onCallSupportButtonClick'");
    callSupportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallSupportButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.har_logo, "method 'onHarLogoClick'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHarLogoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDetailsController target = this.target;
    // this.target is cleared right after the check, so a repeated unbind fails before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgPhoto = null;
    target.toolbar = null;
    target.fullNameLabel = null;
    target.screenNameLabel = null;
    target.photo = null;

    // Listeners are removed before the fields are nulled, because these fields are the only
    // references this binding keeps to the views.
    accountButtonView.setOnClickListener(null);
    accountButtonView = null;
    privacyPolicyButtonView.setOnClickListener(null);
    privacyPolicyButtonView = null;
    accessibilityButtonView.setOnClickListener(null);
    accessibilityButtonView = null;
    tosButtonView.setOnClickListener(null);
    tosButtonView = null;
    callSupportButtonView.setOnClickListener(null);
    callSupportButtonView = null;
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
