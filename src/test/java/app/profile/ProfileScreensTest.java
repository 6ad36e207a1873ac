/*
 * Tests drive sign-up, sign-in, password reset, the profile page, account settings, photo upload
 * and password change through the real screens. They then check both the UI and what
 * TestMyApplication.server recorded: accounts, mails, tracked photos. dashboard opens
 * DashboardActivity on its second tab, and page and find locate the resumed fragment of a class
 * anywhere in the fragment tree after flushing the main looper. Tests that need an existing user
 * set it up through FavoritesDataManager with blockingGet before building a screen. Waits for
 * finishing activities and server effects go through await.
 */
package app.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.profile.ui.ForgotPasswordFragment;
import app.profile.ui.ProfileFragment;
import app.profile.ui.SignInFragment;
import app.profile.ui.SignUpPromptFragment;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.utils.GetUriForFileKt;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;
import com.melrerex.rentals.ui.dashboard.profile.AccountSettingsActivity;
import com.melrerex.rentals.ui.dashboard.profile.ChangePasswordActivity;
import com.melrerex.rentals.ui.dashboard.profile.CreateAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Sign-up, sign-in, profile page and account settings against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * The condition is checked before idling, so one already true returns without running the
     * looper. Otherwise each round idles, sleeps 20 ms, and fails after 10 seconds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static boolean signedIn() {
        return FavoritesDataManager.getInstance().getUser().isLoggedIn();
    }

    /** The message of the latest dialog, which is then dismissed. */
    private static String dialogText() {
        // Idles first so a dialog posted by the click is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        String text = String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
        d.dismiss();
        return text;
    }

    /**
     * Replaces the whole field text; a missing id or a view that is not an EditText throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Searches each fragment and then its child fragment manager, depth first. A matching fragment
     * that is not resumed is passed over, but its children are still searched.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Idles so pending fragment transactions commit, then fails with the class name if no resumed
     * instance exists.
     */
    private static <T extends Fragment> T page(DashboardActivity a, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T f = find(a.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " not shown", f);
        return f;
    }

    /**
     * Onboarding filters are saved before the activity is built. The second_tab click opens the
     * tab where the tests expect SignUpPromptFragment when signed out and ProfileFragment when
     * signed in.
     */
    private static DashboardActivity dashboard() {
        TestMyApplication.saveOnboardingFilters();
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dash.findViewById(R.id.second_tab).performClick();
        return dash;
    }

    /**
     * Logs in without the screens, using the password the fixture accounts share in these tests.
     */
    private static void signIn(String email, boolean realtor) {
        FavoritesDataManager.getInstance().loginUser(email, "Password1", realtor).blockingGet();
    }

    @Test
    public void createAccountChecksTheFormThenSignsUp() {
        DashboardActivity dash = dashboard();
        // message_title starts CreateAccountActivity. Robolectric does not launch it, so the
        // activity is built from that started intent.
        page(dash, SignUpPromptFragment.class).requireView().findViewById(R.id.message_title).performClick();
        Intent next = shadowOf(dash).getNextStartedActivity();
        CreateAccountActivity a = Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
        View root = a.findViewById(android.R.id.content);
        type(root, R.id.firstNameInput, "Nora");
        type(root, R.id.nameInput, "Lane");
        type(root, R.id.phoneInput, "5125550142");
        type(root, R.id.noteInput, "nora");
        type(root, R.id.emailInput, "nora@example.com");
        // The password goes in cardInput and its repeat in addressInput. Differing values must
        // give the password error; once they match, the check error appears until
        // elegantClassicCheckbox is ticked.
        type(root, R.id.cardInput, "Secret12");
        type(root, R.id.addressInput, "Secret13");
        root.findViewById(R.id.elegantValueView).performClick();
        assertEquals(a.getString(R.string.account_settings_password_error), dialogText());
        type(root, R.id.addressInput, "Secret12");
        root.findViewById(R.id.elegantValueView).performClick();
        assertEquals(a.getString(R.string.account_settings_check_error), dialogText());
        // Neither rejected attempt may have created the server account.
        assertNull(TestMyApplication.server.account("nora@example.com"));

        root.findViewById(R.id.elegantClassicCheckbox).performClick();
        root.findViewById(R.id.elegantValueView).performClick();
        // The activity finishing ends sign-up, after which the server must hold the first name and
        // phone as typed.
        await(a::isFinishing);
        assertEquals("Nora", TestMyApplication.server.account("nora@example.com").get("firstname"));
        assertEquals("5125550142", TestMyApplication.server.account("nora@example.com").get("phone"));
        // onStart is called by hand because the dashboard was never restarted. Afterwards the tab
        // must show the imported ProfileFragment with first and last name joined by a space.
        page(dash, SignUpPromptFragment.class).onStart();
        assertEquals("Nora Lane", ((TextView) page(dash, ProfileFragment.class).requireView().findViewById(R.id.captionView)).getText().toString());
    }

    @Test
    public void consumerSignInRefusesAWrongPasswordThenSignsIn() {
        DashboardActivity dash = dashboard();
        // icon1 opens the sign-in chooser. It is the dashboard.profile ProfileFragment, a
        // different class from the imported app.profile.ui.ProfileFragment used for the signed-in
        // page.
        page(dash, SignUpPromptFragment.class).requireView().findViewById(R.id.icon1).performClick();
        View form = page(dash, com.melrerex.rentals.ui.dashboard.profile.ProfileFragment.class).requireView();
        type(form, R.id.first_input, "renter@example.com");
        type(form, R.id.second_input, "Wrong1");
        // A wrong password must raise a dialog and leave the user signed out. dialogText dismisses
        // it so the form can be submitted again.
        form.findViewById(R.id.icon1).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialogText();
        assertFalse(signedIn());
        type(form, R.id.second_input, "Password1");
        form.findViewById(R.id.icon1).performClick();
        await(ProfileScreensTest::signedIn);
        assertEquals("renter@example.com", FavoritesDataManager.getInstance().getUser().email());
    }

    @Test
    public void socialSignInAsksForTheTermsThenSignsIn() {
        DashboardActivity dash = dashboard();
        page(dash, SignUpPromptFragment.class).requireView().findViewById(R.id.icon1).performClick();
        // icon3 starts a social sign-in that must first show the terms dialog with nobody signed
        // in; only its positive button completes the login.
        page(dash, com.melrerex.rentals.ui.dashboard.profile.ProfileFragment.class).requireView().findViewById(R.id.icon3).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(signedIn());
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(R.id.message_text)).getText().toString().contains("Terms of Use"));
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(ProfileScreensTest::signedIn);
        // The social account must record the terms acceptance as tos equal to 1.0.
        assertEquals(1.0, TestMyApplication.server.account("googleoauth2-user@social.example").get("tos"));
    }

    @Test
    public void realtorSignInAndForgotPassword() {
        DashboardActivity dash = dashboard();
        page(dash, SignUpPromptFragment.class).requireView().findViewById(R.id.icon1).performClick();
        // first_label opens ForgotPasswordFragment. The mail count is taken before sending so only
        // a new mail ends the wait, and the newest mail must go to the typed address.
        page(dash, com.melrerex.rentals.ui.dashboard.profile.ProfileFragment.class).requireView().findViewById(R.id.first_label).performClick();
        View forgot = page(dash, ForgotPasswordFragment.class).requireView();
        type(forgot, R.id.first_input, "renter@example.com");
        int sent = TestMyApplication.server.mails().size();
        forgot.findViewById(R.id.clearButton).performClick();
        await(() -> TestMyApplication.server.mails().size() > sent);
        assertEquals("renter@example.com", TestMyApplication.server.mails().get(TestMyApplication.server.mails().size() - 1).get("to"));

        // Back returns to the chooser, where second_label opens SignInFragment; there the email
        // goes in second_input2.
        dash.onBackPressed();
        page(dash, com.melrerex.rentals.ui.dashboard.profile.ProfileFragment.class).requireView().findViewById(R.id.second_label).performClick();
        View form = page(dash, SignInFragment.class).requireView();
        type(form, R.id.second_input2, "dana@capitolcity.example");
        type(form, R.id.second_input, "Password1");
        form.findViewById(R.id.icon1).performClick();
        // The wait ends once the signed-in ProfileFragment is resumed, and the user must then be a
        // realtor.
        await(() -> find(dash.getSupportFragmentManager(), ProfileFragment.class) != null);
        assertTrue(FavoritesDataManager.getInstance().getUser().isRealtor());
    }

    @Test
    public void profilePageShowsTheUserOpensRowsAndLogsOut() {
        signIn("renter@example.com", false);
        DashboardActivity dash = dashboard();
        ProfileFragment profile = page(dash, ProfileFragment.class);
        View v = profile.requireView();
        // The signed-in page shows memberRow and the account email inside contactRow.
        assertEquals(View.VISIBLE, v.findViewById(R.id.memberRow).getVisibility());
        assertEquals("renter@example.com", ((TextView) v.findViewById(R.id.contactRow).findViewById(R.id.textView)).getText().toString());
        // A dialer must be installed, or the row explains that no call can be made.
        android.content.IntentFilter dial = new android.content.IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        android.content.ComponentName dialer = new android.content.ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(dash.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(dash.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // thirdRow must start a dial intent and secondRow AccountSettingsActivity. Each intent is
        // taken off the queue before the next click.
        v.findViewById(R.id.thirdRow).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(dash).getNextStartedActivity().getAction());
        v.findViewById(R.id.secondRow).performClick();
        assertEquals(AccountSettingsActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        ((androidx.appcompat.widget.Toolbar) v.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_action_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout must bring back the sign-up prompt and leave the user signed out.
        page(dash, SignUpPromptFragment.class);
        assertFalse(signedIn());
    }

    @Test
    public void accountSettingsSavesTheProfileAndDeletesTheAccount() {
        // The account is created through the data manager, so the settings screen opens for that
        // signed-in user.
        FavoritesDataManager.getInstance().signUp("Al", "Bo", "5125550100", "al", "al@example.com", "Secret12").blockingGet();
        AccountSettingsActivity a = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        // An empty first name must be refused with the account_settings_empty_name dialog.
        type(root, R.id.nameInput, "");
        root.findViewById(R.id.labelView).performClick();
        assertEquals(a.getString(R.string.account_settings_empty_name), dialogText());
        type(root, R.id.nameInput, "Alma");
        // A dashed phone number must be stored as digits only, and the activity finishes once the
        // save succeeds.
        type(root, R.id.addressInput, "512-555-0199");
        root.findViewById(R.id.labelView).performClick();
        await(a::isFinishing);
        assertEquals("Alma", TestMyApplication.server.account("al@example.com").get("firstname"));
        assertEquals("5125550199", TestMyApplication.server.account("al@example.com").get("phone"));

        // A fresh activity is built because the first one finished. emailRow asks for
        // confirmation, and the positive button must delete the account, sign the user out and
        // finish.
        a = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        a.findViewById(R.id.emailRow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        assertFalse(signedIn());
        assertNull(TestMyApplication.server.account("al@example.com"));
    }

    @Test
    public void accountSettingsUploadsAPickedAndCroppedPhoto() throws Exception {
        FavoritesDataManager.getInstance().signUp("Flo", "Ng", "5125550103", "flo", "flo.photo@example.com", "Secret12").blockingGet();
        // The user id keys the uploaded photo on the server and appears in the photo URL checked
        // at the end.
        int id = FavoritesDataManager.getInstance().getUser().userId();
        ActivityController<AccountSettingsActivity> c = Robolectric.buildActivity(AccountSettingsActivity.class,
                AccountSettingsActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        AccountSettingsActivity a = c.get();
        assertEquals(a.getString(R.string.photo_add_photo), ((TextView) a.findViewById(R.id.hintView)).getText().toString());
        // photoView opens a sheet whose thirdLabel starts an ACTION_PICK for a result.
        a.findViewById(R.id.photoView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thirdLabel).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 4×4 PNG written to the cache dir is returned as the picked file Uri, after which the
        // activity must start CropImageActivity.
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper writes its output under the external pictures dir and answers with its provider's Uri.
        File cropped = File.createTempFile("cropped", ".png", a.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // The cropped file is a byte copy of the picked one, which is why the upload is compared
        // with the picked bytes at the end.
        Files.copy(picked.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Rect r = new Rect(0, 0, 4, 4);
        // The crop result carries the picked Uri, the provider Uri of the copy, a full 4×4 rect
        // and an eight-float zero array.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(picked), GetUriForFileKt.getUriForFile(a, cropped), null, new float[8], r, 0, r, 1)));
        // The computation scheduler is swapped for a TestScheduler, so time-based work runs only
        // as the wait advances it, one second per poll. The finally block restores the default for
        // later tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // The pause and resume run after the test clock is installed, so any work started on
            // resume uses it.
            c.pause().resume();
            await(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return a.getString(R.string.photo_update).equals(((TextView) a.findViewById(R.id.hintView)).getText().toString());
            });
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // The server must hold the picked bytes under user/ plus the id, and the best photo URL
        // must point at /photos/user/ plus the id.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), TestMyApplication.server.uploadedPhotos().get("user/" + id));
        assertTrue(FavoritesDataManager.getInstance().getUser().getBestPhoto().contains("/photos/user/" + id));
    }

    @Test
    public void changePasswordRefusesAMismatchAndSendsAMatch() {
        FavoritesDataManager.getInstance().signUp("Cy", "Do", "5125550101", "cy", "cy@example.com", "Secret12").blockingGet();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        // lastNameInput takes the current password, phoneInput the new one and firstNameInput its
        // repeat. Differing new values must give the mismatch dialog.
        type(root, R.id.lastNameInput, "Secret12");
        type(root, R.id.phoneInput, "Better34");
        type(root, R.id.firstNameInput, "Better35");
        root.findViewById(R.id.hintView).performClick();
        assertEquals(a.getString(R.string.account_settings_password_error_mismatch), dialogText());
        type(root, R.id.firstNameInput, "Better34");
        root.findViewById(R.id.hintView).performClick();
        await(a::isFinishing);
        // The server must hold the new password as the digest produced by the app's md5 helper.
        assertEquals(app.helpers.AppUtils.md5("Better34"), TestMyApplication.server.account("cy@example.com").get("password"));
    }

    @Test
    public void realtorChangesTheirPasswordFromAccountSettings() {
        signIn("dana@capitolcity.example", true);
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // avatarRow starts ChangePasswordActivity, which is built from that intent and so runs for
        // the realtor signed in above.
        settings.findViewById(R.id.avatarRow).performClick();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View root = a.findViewById(android.R.id.content);
        type(root, R.id.lastNameInput, "Password1");
        type(root, R.id.phoneInput, "Better34");
        type(root, R.id.firstNameInput, "Better34");
        root.findViewById(R.id.hintView).performClick();
        await(a::isFinishing);
        // Logging in as a realtor with the new password must succeed and return a realtor user.
        assertTrue(((User) FavoritesDataManager.getInstance().loginUser("dana@capitolcity.example", "Better34", true).blockingGet()).isRealtor());
        FavoritesDataManager.getInstance().changePassword("Better34", "Password1").blockingGet();   // as the other tests expect
    }
}
