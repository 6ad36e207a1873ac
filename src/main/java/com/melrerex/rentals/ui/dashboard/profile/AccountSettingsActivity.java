/*
 * Lets a signed-in user edit their profile fields, replace their photo, open the password screen
 * and delete the account. onCreate fills the form from FavoritesDataManager's current user, or
 * finishes at once if no one is logged in. Save, or the done key on the phone field, runs
 * validateForm and then updateProfile. A new photo comes from the gallery or the camera through
 * startActivityForResult and is cropped with a fixed aspect ratio; the cropped file is uploaded
 * the next time the activity resumes. cameraFile and croppedFile are temporary files this activity
 * deletes once used or when it is destroyed.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import androidx.activity.result.ActivityResultLauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseActivity;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.User;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.ui.binding.FormEditBinding;
import app.ui.binding.ThreeLabelsBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AccountSettingsActivity extends BaseActivity {

    /**
     * The launcher must be registered before the activity starts, which is why it is a field
     * initializer and not set up in onCreate.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(
            new CropImageContract(), this::onCropResult);

    private FormEditBinding binding;
    /**
     * Temporary file the camera app writes the photo into. It is deleted once the crop returns or
     * the capture fails.
     */
    private File cameraFile;
    /**
     * Cropped image waiting for upload in onResume. It is cleared when the upload ends or when the
     * activity is destroyed.
     */
    private File croppedFile;

    // True for the keyboard's "done" action
    private static boolean isUnauthorized(Integer id) {
        return id == EditorInfo.IME_ACTION_DONE;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountSettingsActivity.class);
    }

    private void onAccountDeleted(HarResponse response) {
        // The account no longer exists, so the local session is logged out before the screen
        // closes.
        FavoritesDataManager.getInstance().logout();
        finish();
    }

    private void showDeleteError(Throwable e) {
        String message = AppUtils.getErrorMessage(e, getString(R.string.account_settings_deleting_error));
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onProfileSaved(HarResponse response) {
        finish();
    }

    private void showSaveError(Throwable e) {
        String message = AppUtils.getErrorMessage(e, getString(R.string.account_settings_saving_error));
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onEditorDone(Integer id) {
        saveProfile();
    }

    /**
     * Sends the four form fields, with the phone passed through stripNonDigits because the
     * formatting watcher adds separators while the user types. The request is disposed with the
     * activity lifecycle, and success closes the screen.
     */
    private void saveProfile() {
        // validateForm already shows a dialog on failure, so returning is all that is needed.
        if (!validateForm()) {
            return;
        }

        ((SingleSubscribeProxy<HarResponse>) FavoritesDataManager.getInstance().updateProfile(binding.nameInput.getText().toString(),
                        binding.emailInput.getText().toString(),
                        binding.noteInput.getText().toString(),
                        AppUtils.stripNonDigits(binding.phoneInput.getText().toString()))
                .compose(RxSchedulers.getObservableTransformer())
                .compose(requestTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(this::onProfileSaved, this::showSaveError);
    }

    private void onCropResult(CropImageView.CropResult result) {
        // The camera file has served as crop input by now, so it is removed whether or not the
        // crop succeeded.
        deleteCameraFile();
        String path = result.getUriFilePath(this, false);
        File file = path != null ? new File(path) : null;
        // A successful crop with no file path keeps nothing and logs nothing; only a failed crop
        // is logged.
        if (result.isSuccessful() && file != null) {
            // The upload does not start here. onResume sends croppedFile when the activity comes
            // back to the foreground after the crop screen.
            croppedFile = file;
        } else if (!result.isSuccessful()) {
            Timber.e(result.getError(), "Cropping Photo");
        }
    }

    private void startCrop(Uri imageUri) {
        CropImageOptions options = new CropImageOptions();
        options.cropMenuCropButtonTitle = "SAVE";
        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
        options.fixAspectRatio = true;
        // Asks the cropper for a 1024 by 1024 output.
        options.outputRequestWidth = 1024;
        options.outputRequestHeight = 1024;
        cropLauncher.launch(new CropImageContractOptions(imageUri, options));
    }

    private void pickFromGallery(BottomSheetDialog bottomSheetDialog, View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, 1001);
        bottomSheetDialog.dismiss();
    }

    private void captureFromCamera(BottomSheetDialog bottomSheetDialog, View view) {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture, and then a toast is shown
        // instead.
        if (takePicture.resolveActivity(getPackageManager()) != null) {
            // The camera writes the photo through a FileProvider URI. Its authority is the package
            // name plus .provider, which must match the provider the app declares.
            cameraFile = AppUtils.createTempCacheFile("camera");
            takePicture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", cameraFile));
            // Lets the camera app write to that URI.
            takePicture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePicture, 1002);
        } else {
            Toast.makeText(this, R.string.no_camera_error, Toast.LENGTH_SHORT).show();
        }
        bottomSheetDialog.dismiss();
    }

    private void showPhotoOptions() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        ThreeLabelsBinding binding = ThreeLabelsBinding.inflate(getLayoutInflater());
        // The first label reads as update or add, depending on whether the user already has a
        // photo.
        binding.firstLabel.setText(
                StringUtils.isNotEmpty(FavoritesDataManager.getInstance().getUser().getBestPhoto()) ?
                        R.string.photo_update : R.string.photo_add_photo);
        // The third label picks from the gallery and the second captures with the camera.
        binding.thirdLabel.setOnClickListener(view -> pickFromGallery(bottomSheetDialog, view));
        binding.secondLabel.setOnClickListener(view -> captureFromCamera(bottomSheetDialog, view));
        bottomSheetDialog.setContentView(binding.getRoot());
        bottomSheetDialog.show();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Each form row is a RelativeLayout that wraps a shared layout with an inputLabel view, so the
     * label is looked up inside the row by id.
     */
    private void setFieldLabel(int id, String text) {
        RelativeLayout container = findViewById(id);
        TextView label = container.findViewById(R.id.inputLabel);
        label.setText(text);
    }

    private void onAddPhotoClicked(View v) {
        showPhotoOptions();
    }

    private void onPhotoClicked(View v) {
        showPhotoOptions();
    }

    private void onSaveClicked(View v) {
        saveProfile();
    }

    private void onPhotoUploaded(HarResponse response) {
        // The avatar is reloaded from the stored user, not from the response.
        User user = FavoritesDataManager.getInstance().getUser();
        Picasso
                .get()
                .load(user.getBestPhoto())
                .centerCrop()
                .fit()
                .placeholder(R.drawable.ph_profile)
                .into(binding.avatarImage);
        binding.titleView.setText(R.string.photo_update);
    }

    private void showPhotoUploadError(Throwable e) {
        String message = AppUtils.getErrorMessage(e, getString(R.string.account_photo_saving_error));
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void openChangePassword(View v) {
        startActivity(ChangePasswordActivity.createIntent(this));
    }

    private void showDeleteDialog(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.account_settings_delete_title)
                .setMessage(R.string.account_settings_delete_message)
                .setPositiveButton(R.string.account_settings_delete_yes, this::confirmDeleteAccount)
                .setNegativeButton(R.string.account_settings_delete_no, null)
                .show();
    }

    /**
     * Only the positive button reaches this; the negative button just closes the dialog.
     */
    private void confirmDeleteAccount(DialogInterface dialog, int which) {
        deleteAccount();
    }

    /**
     * On success the session is logged out and the screen closes. On failure a toast shows the
     * error's message, with the deleting-error text as the fallback.
     */
    private void deleteAccount() {
        ((SingleSubscribeProxy<HarResponse>) FavoritesDataManager.getInstance().deleteAccount()
                .compose(RxSchedulers.getObservableTransformer())
                .compose(requestTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(this::onAccountDeleted, this::showDeleteError);
    }

    /**
     * Checks run in order, and the first failing one picks the message, so only one problem is
     * reported at a time. A phone fails when it holds characters outside printable ASCII or when
     * stripNonDigits leaves nothing. For example, Arabic-Indic digits pass the empty check but
     * fail isAsciiPrintable. A zero messageId means valid, which works because resource ids are
     * never zero.
     */
    private boolean validateForm() {
        int messageId = 0;

        if (StringUtils.isEmpty(binding.nameInput.getText())) {
            messageId = R.string.account_settings_empty_name;
        } else if (StringUtils.isEmpty(binding.emailInput.getText())) {
            messageId = R.string.account_settings_empty_email;
        } else if (StringUtils.isEmpty(binding.phoneInput.getText())) {
            messageId = R.string.account_settings_empty_phone;
        } else if (!StringUtils.isAsciiPrintable(binding.phoneInput.getText())
                || StringUtils.isEmpty(AppUtils.stripNonDigits(binding.phoneInput.getText().toString()))) {
            messageId = R.string.account_settings_invalid_phone;
        }

        if (messageId != 0) {
            new AlertDialog.Builder(this)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.account_settings_ok, null)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1001: picked from the gallery, 1002: taken with the camera
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                startCrop(data.getData());
            }
        } else if (requestCode == 1002) {
            // A cancelled or failed capture, or a missing cameraFile, deletes the temporary file
            // instead of cropping.
            if (resultCode == RESULT_OK && cameraFile != null) {
                startCrop(Uri.fromFile(cameraFile));
            } else {
                deleteCameraFile();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Pressing done on the phone field saves the same way the Save button does. The
        // subscription is disposed when the activity is destroyed.
        RxTextView.editorActions(binding.phoneInput)
                .filter(AccountSettingsActivity::isUnauthorized)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onEditorDone);

        // Formats the number as it is typed, which is why the value is stripped before it is sent.
        binding.phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        setFieldLabel(R.id.nameEdit, getString(R.string.account_settings_name));
        setFieldLabel(R.id.phoneEdit, getString(R.string.account_settings_phone));

        // The phone row's label is grayed and its optional marker hidden, since validateForm
        // requires a phone.
        RelativeLayout phoneContainer = findViewById(R.id.phoneEdit);
        TextView label = phoneContainer.findViewById(R.id.inputLabel);
        label.setTextColor(ContextCompat.getColor(this, R.color.gray_accent));
        View inputView = phoneContainer.findViewById(R.id.optionalLabel);
        inputView.setVisibility(View.GONE);

        final User user = FavoritesDataManager.getInstance().getUser();
        // finish() does not end onCreate, so the return keeps a logged-out user's form from being
        // filled.
        if (!user.isLoggedIn()) {
            finish();
            return;
        }

        Picasso
                .get()
                .load(user.getBestPhoto())
                .centerCrop()
                .fit()
                .placeholder(R.drawable.ph_profile)
                .into(binding.avatarImage);

        if (StringUtils.isNotEmpty(user.getBestPhoto())) {
            binding.titleView.setText(R.string.photo_update);
        } else {
            binding.titleView.setText(R.string.photo_add_photo);
        }

        binding.nameInput.setText(user.firstName());
        binding.emailInput.setText(user.lastName());
        binding.noteInput.setText(user.screenName());
        binding.phoneInput.setText(user.phoneNumber());

        binding.emailRow.getRoot().setOnClickListener(this::showDeleteDialog);

        binding.avatarRow.getRoot().setOnClickListener(this::openChangePassword);

        binding.labelView.setOnClickListener(this::onSaveClicked);
        binding.avatarImage.setOnClickListener(this::onPhotoClicked);
        binding.titleView.setOnClickListener(this::onAddPhotoClicked);
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
        // Removes any temporary photo files still held when the activity ends; both helpers skip a
        // null field.
        deleteCameraFile();
        deleteCroppedFile();
    }

    private void deleteCameraFile() {
        if (cameraFile != null) {
            // The delete result is ignored. Clearing the field makes a second call do nothing.
            cameraFile.delete();
            cameraFile = null;
        }
    }

    private void deleteCroppedFile() {
        if (croppedFile != null) {
            croppedFile.delete();
            croppedFile = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "profile-account-settings");
        // A crop finished while the activity was away, so the upload starts here. doFinally
        // deletes the file on success, on error or on disposal. Because it is subscribed in
        // onResume, AutoDispose disposes it at onPause, so leaving the screen cancels the upload
        // and still removes the file with no retry.
        if (croppedFile != null) {
            ((SingleSubscribeProxy<HarResponse>) FavoritesDataManager.getInstance().uploadPhoto(croppedFile)
                    .compose(RxSchedulers.getObservableTransformer())
                    .compose(requestTransformer())
                    .doFinally(this::deleteCroppedFile)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                    .subscribe(this::onPhotoUploaded, this::showPhotoUploadError);
        }
    }
}
