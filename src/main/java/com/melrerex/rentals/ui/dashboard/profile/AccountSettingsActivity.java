package com.melrerex.rentals.ui.dashboard.profile;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import O0.l_2;
import O0.m_2;
import O0.t_2;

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
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseActivity;

import com.canhub.cropper.CropImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.User;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.ui.binding.FormEditBinding;
import app.ui.binding.ThreeLabelsBinding;

import logging.ErrorLogger;

/**
 * Edits the logged-in user's profile. A photo is picked from the gallery or taken with the camera,
 * then cropped, then uploaded on the next onResume.
 */
public class AccountSettingsActivity extends BaseActivity {

    private final e.c_2 cropLauncher = R1(
            new l_2(), this::onCropResult);

    private FormEditBinding binding;
    private File cameraFile;
    private File croppedFile;

    // True for the keyboard's "done" action
    private static boolean isUnauthorized(Integer id) {
        return id == EditorInfo.IME_ACTION_DONE;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountSettingsActivity.class);
    }

    private void onAccountDeleted(HarResponse response) {
        // The local session is logged out before the screen closes.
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

    private void saveProfile() {
        // validateForm shows its own dialog. Nothing is sent when it fails.
        if (!validateForm()) {
            return;
        }

        // The phone goes through stripNonDigits because the formatting watcher adds punctuation to
        // what the user types.
        FavoritesDataManager.getInstance().updateProfile(binding.nameInput.getText().toString(),
                        binding.emailInput.getText().toString(),
                        binding.noteInput.getText().toString(),
                        AppUtils.stripNonDigits(binding.phoneInput.getText().toString()))
                .c(RxSchedulers.getObservableTransformer())
                .c(D2())
                .z(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .d(this::onProfileSaved, this::showSaveError);
    }

    private void onCropResult(CropImageView.CropResult result) {
        // The camera temp file is no longer needed once cropping ends, whether it worked or not. A
        // successful crop with no file path keeps nothing and logs nothing; only failures are
        // logged.
        deleteCameraFile();
        String path = result.getUriFilePath(this, false);
        File file = path != null ? new File(path) : null;
        if (result.isSuccessful() && file != null) {
            croppedFile = file;
        } else if (!result.isSuccessful()) {
            ErrorLogger.log(result.getError(), "Cropping Photo");
        }
    }

    private void startCrop(Uri imageUri) {
        t_2 options = new t_2();
        options.p0 = "SAVE";
        options.h = CropImageView.Guidelines.ON_TOUCH;
        options.E = true;
        options.d0 = 1024;
        options.e0 = 1024;
        // The result comes back in onCropResult.
        cropLauncher.a(new m_2(imageUri, options));
    }

    private void pickFromGallery(BottomSheetDialog bottomSheetDialog, View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // 1001 and 1002 must match the request codes checked in onActivityResult.
        startActivityForResult(pickPhoto, 1001);
        bottomSheetDialog.dismiss();
    }

    private void captureFromCamera(BottomSheetDialog bottomSheetDialog, View view) {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePicture.resolveActivity(getPackageManager()) != null) {
            // The temp file is only created when some app can handle the capture. The authority
            // packageName + ".provider" must match the FileProvider declared for this app.
            cameraFile = AppUtils.createTempCacheFile("camera");
            takePicture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", cameraFile));
            // Lets the camera app write into the file. setFlags replaces any flags set before.
            takePicture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePicture, 1002);
        } else {
            Toast.makeText(this, R.string.no_camera_error, Toast.LENGTH_SHORT).show();
        }
        // The sheet is dismissed whether or not a camera app was found.
        bottomSheetDialog.dismiss();
    }

    private void showPhotoOptions() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        ThreeLabelsBinding binding = ThreeLabelsBinding.inflate(getLayoutInflater());
        binding.firstLabel.setText(
                ke.l_2.v(FavoritesDataManager.getInstance().getUser().getBestPhoto()) ?
                        R.string.photo_update : R.string.photo_add_photo);
        binding.thirdLabel.setOnClickListener(view -> pickFromGallery(bottomSheetDialog, view));
        binding.secondLabel.setOnClickListener(view -> captureFromCamera(bottomSheetDialog, view));
        bottomSheetDialog.setContentView(binding.getRoot());
        bottomSheetDialog.show();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * The id must name a RelativeLayout that contains R.id.inputLabel. Otherwise the cast or the
     * setText call throws.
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
        // The new photo is read from the stored user, not from the response.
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

    private void confirmDeleteAccount(DialogInterface dialog, int which) {
        deleteAccount();
    }

    private void deleteAccount() {
        FavoritesDataManager.getInstance().getAuthToken()
                .c(RxSchedulers.getObservableTransformer())
                .c(D2())
                .z(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .d(this::onAccountDeleted, this::showDeleteError);
    }

    private boolean validateForm() {
        // Only the first failing check sets a message. 0 means the form passed, because resource
        // ids are never 0.
        int messageId = 0;

        if (ke.l_2.s(binding.nameInput.getText())) {
            messageId = R.string.account_settings_empty_name;
        } else if (ke.l_2.s(binding.emailInput.getText())) {
            messageId = R.string.account_settings_empty_email;
        } else if (ke.l_2.s(binding.noteInput.getText())) {
            messageId = R.string.account_settings_empty_phone;
        } else if (!ke.l_2.q(binding.noteInput.getText())) {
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
            // A cancelled capture, or one with no temp file, deletes the temp file right away.
            if (resultCode == RESULT_OK && cameraFile != null) {
                startCrop(Uri.fromFile(cameraFile));
            } else {
                deleteCameraFile();
            }
        }
        // Other request codes still go on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The keyboard's done action on the phone field saves the form.
        xb.k_2.b(binding.phoneInput)
                .x(AccountSettingsActivity::isUnauthorized)
                .K(nc.c_2.e())
                .b0(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .g(this::onEditorDone);

        // Adds punctuation as the user types. saveProfile strips it again before sending.
        binding.phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        setFieldLabel(R.id.nameEdit, getString(R.string.account_settings_name));
        setFieldLabel(R.id.phoneEdit, getString(R.string.account_settings_phone));

        RelativeLayout phoneContainer = findViewById(R.id.phoneEdit);
        TextView label = phoneContainer.findViewById(R.id.inputLabel);
        label.setTextColor(ContextCompat.getColor(this, R.color.gray_accent));
        View inputView = phoneContainer.findViewById(R.id.optionalLabel);
        inputView.setVisibility(View.GONE);

        final User user = FavoritesDataManager.getInstance().getUser();
        // A user who is not logged in leaves at once. The return stops the rest of the setup, so
        // no fields are filled.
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

        if (ke.l_2.v(user.getBestPhoto())) {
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
        // Deletes any temp files left when the screen goes away, including a crop that was never
        // uploaded.
        deleteCameraFile();
        deleteCroppedFile();
    }

    private void deleteCameraFile() {
        if (cameraFile != null) {
            // The delete result is ignored. The field is cleared either way, so a second call does
            // nothing.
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
        // The crop result arrives while the activity is paused, so the upload starts here on
        // resume. deleteCroppedFile nulls croppedFile, and that keeps later resumes from uploading
        // the same file again.
        if (croppedFile != null) {
            FavoritesDataManager.getInstance().uploadPhoto(croppedFile)
                    .c(RxSchedulers.getObservableTransformer())
                    .c(D2())
                    .h(this::deleteCroppedFile)
                    .z(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .d(this::onPhotoUploaded, this::showPhotoUploadError);
        }
    }
}
