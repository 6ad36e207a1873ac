/*
 * Prompts a signed-out user to sign in or create an account, with part of the prompt text shown in
 * bold. The sign-in button opens the dashboard profile package's ProfileFragment through
 * DashboardActivity.openFragment, and the create-account text starts CreateAccountActivity. On
 * each start it checks FavoritesDataManager, and once a user is logged in it replaces itself with
 * this package's ProfileFragment, with no back-stack entry.
 */
package app.profile.ui;

import app.helpers.TextStyles;
import app.ui.binding.MessageDialogBinding;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;
import com.melrerex.rentals.ui.dashboard.DashboardFragment;
import com.melrerex.rentals.ui.dashboard.profile.CreateAccountActivity;

import base.BaseFragment;

public class SignUpPromptFragment extends BaseFragment {

    private MessageDialogBinding binding;

    private DashboardFragment getDashboard() {
        // This cast throws ClassCastException if getParentFragment() is not a DashboardFragment.
        return (DashboardFragment) getParentFragment();
    }

    private void onSignInClicked(View view) {
        openProfile();
    }

    private void onCreateAccountClicked(View view) {
        openCreateAccount();
    }

    private void openCreateAccount() {
        startActivity(CreateAccountActivity.createIntent(getContext()));
    }

    /**
     * Opens the dashboard profile package's ProfileFragment, named in full because it is a
     * different class from this package's ProfileFragment. The host activity must be a
     * DashboardActivity.
     */
    private void openProfile() {
        ((DashboardActivity) requireActivity()).openFragment(new com.melrerex.rentals.ui.dashboard.profile.ProfileFragment(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MessageDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is checked on every start, not only once, so a login finished in another screen
        // swaps this prompt out when the fragment starts again.
        if (FavoritesDataManager.getInstance().getUser().isLoggedIn()) {
            getDashboard().replaceFragmentWithoutBackStack(new ProfileFragment());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SpannableString message = new SpannableString(getString(R.string.message_sign_up_prompt));
        // The bold span covers characters 17 through 23, because the end index 24 is exclusive.
        // The message string must be at least 24 characters long, or setSpan throws.
        message.setSpan(TextStyles.getBoldSpan(), 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.label.setText(message);

        binding.button.setOnClickListener(this::onSignInClicked);

        binding.title.setOnClickListener(this::onCreateAccountClicked);
    }
}
