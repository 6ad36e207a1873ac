/*
 * Shows the signed-in user's profile: a blurred, white-tinted header photo, an avatar, the name, a
 * heading line, phone and email rows, and static rows that open web pages, the dialer, account
 * settings or an external site. onViewCreated first reads the user from FavoritesDataManager. If
 * nobody is logged in, it hands off to SignUpPromptFragment. Otherwise it binds every row from
 * that User. The toolbar's log-out item leads through a confirmation dialog to logOut, which
 * clears the parent DashboardFragment's stack down to SignUpPromptFragment.
 */
package app.profile.ui;

import app.helpers.AppUtils;
import app.ui.binding.DetailPageBinding;

import util.StringUtils;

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
import androidx.core.content.ContextCompat;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.DashboardFragment;
import com.melrerex.rentals.ui.dashboard.profile.AccountSettingsActivity;
import com.melrerex.rentals.ui.webview.WebViewActivity;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import base.BaseFragment;

public class ProfileFragment extends BaseFragment {

    private DetailPageBinding binding;

    private void openTermsPage(View view) {
        // The three web-page handlers build a WebViewActivity intent from a title string and a URL
        // string resource, and they differ only in those two resources.
        startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_terms_of_use), getString(R.string.terms_url)));
    }

    private void openPrivacyPage(View view) {
        startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_privacy_policy), getString(R.string.privacy_url)));
    }

    private void openDisclosurePage(View view) {
        startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_mls_disclosure), getString(R.string.disclosure_url)));
    }

    private void onDialClicked(View view) {
        // The action_impossible dialog appears only when dialPhone returns false; a true result
        // shows nothing here.
        if (!AppUtils.dialPhone(requireActivity(), getString(R.string.phone_number))) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.action_impossible)
                    .setMessage(R.string.phone_call_message)
                    .setPositiveButton(R.string.call_failed_ok, null)
                    .show();
        }
    }

    private void onWebsiteClicked(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.homefinder.example")));
    }

    private void confirmLogOut() {
        // Only the yes button runs logOut; the no button has a null listener, so it just dismisses
        // the dialog.
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.title_confirm_to_log_out)
                .setMessage(R.string.message_confirm_to_log_out)
                .setPositiveButton(R.string.title_yes, this::logOut)
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void setRowText(View parent, int rowId, String message) {
        // rowId must name a RelativeLayout row that contains a labelView TextView.
        RelativeLayout row = parent.findViewById(rowId);
        ((TextView)row.findViewById(R.id.labelView)).setText(message);
    }

    private void bindContactRow(View parent, int rowId, String label, String value) {
        LinearLayout row = parent.findViewById(rowId);
        ((TextView)row.findViewById(R.id.textView)).setText(value);
        ((TextView)row.findViewById(R.id.captionView)).setText(label);
        // The row is shown only when StringUtils.isNotEmpty(value) holds, so an empty phone or
        // email drops the whole row instead of showing a bare caption.
        row.setVisibility(StringUtils.isNotEmpty(value) ? View.VISIBLE : View.GONE);
    }

    private DashboardFragment getDashboard() {
        // The cast assumes this fragment is a child of DashboardFragment; any other parent throws
        // ClassCastException.
        return (DashboardFragment) getParentFragment();
    }

    private void logOut(DialogInterface dialog, int which) {
        // The session is cleared first, then clearAndReplaceFragment puts SignUpPromptFragment in
        // place of this profile.
        FavoritesDataManager.getInstance().logout();
        getDashboard().clearAndReplaceFragment(new SignUpPromptFragment());
    }

    private boolean onMenuItemClicked(MenuItem menuItem) {
        // Returns true only for the log-out item, which consumes the click; any other id returns
        // false and is left unhandled here.
        switch (menuItem.getItemId()) {
            case R.id.menu_action_logout:
                confirmLogOut();
                return true;
        }
        return false;
    }

    private void onAccountSettingsClicked(View view) {
        startActivity(AccountSettingsActivity.createIntent(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.inflateMenu(R.menu.menu_action_log_out);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);

        User user = FavoritesDataManager.getInstance().getUser();
        // A logged-out user gets SignUpPromptFragment with no back-stack entry, so back does not
        // return to this empty profile. The early return skips all the binding below, but the
        // log-out menu has already been inflated by this point.
        if (!user.isLoggedIn()) {
            getDashboard().replaceFragmentWithoutBackStack(new SignUpPromptFragment());
            return;
        }

        // The header loads the same photo, cropped to fill leadImage. It is blurred with radius 30
        // and sampling 3, then passed through a white color filter. A grey6 color drawable fills
        // the view while the image loads.
        Picasso.get()
                .load(user.getBestPhoto())
                .centerCrop()
                .fit()
                .transform(new BlurTransformation(getContext(), 30, 3))
                .transform(new ColorFilterTransformation(ContextCompat.getColor(getContext(), R.color.white)))
                .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey6)))
                .into(binding.leadImage);
        // The avatar loads the same photo without blur, showing user_placeholder until the image
        // arrives.
        Picasso.get()
                .load(user.getBestPhoto())
                .centerCrop()
                .fit()
                .placeholder(R.drawable.user_placeholder)
                .into(binding.photoView);

        binding.captionView.setText(user.getFullName());
        // Realtors always show officeName. Others show screenName when it is non-empty; otherwise
        // the heading is hidden.
        if (user.isRealtor()) {
            binding.headingView.setText(user.officeName());
            binding.headingView.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotEmpty(user.screenName())) {
            binding.headingView.setText(user.screenName());
            binding.headingView.setVisibility(View.VISIBLE);
        } else {
            binding.headingView.setVisibility(View.GONE);
        }

        // The raw number goes through stripNonDigits before PhoneNumberUtils formats it. An empty
        // number passes null instead, which leaves the phone row to bindContactRow's visibility
        // check.
        String title = StringUtils.isNotEmpty(user.phoneNumber()) ? PhoneNumberUtils.formatNumber(AppUtils.stripNonDigits(user.phoneNumber())) : null;
        bindContactRow(view, R.id.topRow, getString(R.string.lblMyMobilePhoneNumber), title);
        // nullToEmpty keeps a missing email from reaching setText as null, and the row is then
        // hidden because the value is empty.
        bindContactRow(view, R.id.contactRow, getString(R.string.lblMyEmail), StringUtils.nullToEmpty(user.email()));

        // Realtors lose both the membership row and its group; everyone else gets the membership
        // label.
        if (user.isRealtor()) {
            view.findViewById(R.id.memberRow).setVisibility(View.GONE);
            view.findViewById(R.id.memberGroup).setVisibility(View.GONE);
        } else {
            setRowText(view, R.id.memberRow, getString(R.string.lblMembership));
        }

        setRowText(view, R.id.officeRow, getString(R.string.lblOffice));
        setRowText(view, R.id.emailUsRow, getString(R.string.lblEmailUS));
        setRowText(view, R.id.myMlsRow, getString(R.string.lblMyMLS));
        setRowText(view, R.id.accountSettingsRow, getString(R.string.lblAccountSettings));

        // On this screen only the account-settings row gets a chevron accessory. Its right margin
        // is set to 16dp, converted to pixels by dpToPx.
        RelativeLayout settingsRow = view.findViewById(R.id.accountSettingsRow);
        ImageView accessoryImage = settingsRow.findViewById(R.id.accessoryImage);
        accessoryImage.setImageResource(R.drawable.ic_chevron_right);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) accessoryImage.getLayoutParams();
        bodyParams.rightMargin = AppUtils.dpToPx(16);

        // Row wiring: secondRow opens account settings, fourthRow opens terms, firstRow opens
        // privacy, fifthRow opens the disclosure page, and thirdRow dials the phone. badgeImage
        // opens the website through an ACTION_VIEW intent.
        binding.secondRow.getRoot().setOnClickListener(this::onAccountSettingsClicked);
        binding.fourthRow.getRoot().setOnClickListener(this::openTermsPage);
        binding.firstRow.getRoot().setOnClickListener(this::openPrivacyPage);
        binding.fifthRow.getRoot().setOnClickListener(this::openDisclosurePage);
        binding.thirdRow.getRoot().setOnClickListener(this::onDialClicked);
        binding.badgeImage.setOnClickListener(this::onWebsiteClicked);
    }
}
