/*
 * Shows the system image chooser when the activity first starts and returns the chosen image Uri
 * to the caller as this activity's result. onCreate registers a GetContent launcher through
 * createPickMediaLauncher, keeps it in pickMediaLauncher and launches it only on a fresh start.
 * The callback passes the returned Uri through deliverUri to returnPickedUri, which sets the
 * result and finishes. Registration happens in onCreate, before the activity starts, as the
 * androidx result API requires.
 */
package com.instabug.common.photopicker;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.instabug.library.SdkInternalActivity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Activity that launches the system photo picker on creation and returns the picked Uri
 * as its result.
 */
public final class PhotoPickerActivity extends ComponentActivity implements SdkInternalActivity {

    private ActivityResultLauncher pickMediaLauncher;

    private ActivityResultLauncher createPickMediaLauncher() {
        // Result callback that forwards the picked Uri to the activity.
        final class UriPickCallback implements ActivityResultCallback, FunctionAdapter {
            @Override
            public final Function getFunctionDelegate() {
                // The delegate points at the activity's onUriReady. equals and hashCode compare
                // these delegates, so two callbacks for the same activity count as equal.
                return new FunctionReferenceImpl(1, PhotoPickerActivity.this, PhotoPickerActivity.class, "onUriReady", "onUriReady(Landroid/net/Uri;)V", 0);
            }

            @Override
            public void onActivityResult(Object obj) {
                onUriReady((Uri) obj);
            }

            public final void onUriReady(Uri uri) {
                PhotoPickerActivity.deliverUri(PhotoPickerActivity.this, uri);
            }

            @Override
            public final boolean equals(Object other) {
                // Only an object that implements both interfaces can be equal. Any other object
                // gives false.
                if (other instanceof ActivityResultCallback && (other instanceof FunctionAdapter)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
                }
                return false;
            }

            @Override
            public final int hashCode() {
                return getFunctionDelegate().hashCode();
            }
        }
        // GetContent("image/*") in place of PickVisualMedia(ImageOnly): that contract needs androidx.activity 1.6+,
        // hence androidx.core 1.8+, whose resources Debian's aapt cannot link. Both return one Uri, null when cancelled.
        return registerForActivityResult(new ActivityResultContracts.GetContent(), new UriPickCallback());
    }

    private void returnPickedUri(Uri uri) {
        // RESULT_OK is set even when the picker was cancelled and uri is null, so callers must
        // check the Intent's data for null.
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    public static final void deliverUri(PhotoPickerActivity activity, Uri uri) {
        activity.returnPickedUri(uri);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActivityResultLauncher launcher = createPickMediaLauncher();
        this.pickMediaLauncher = launcher;
        // Throws if registration gave no launcher, so launch below never runs on null.
        if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pickMedia");
            launcher = null;
        }
        // Launches only when there is no saved state. After recreation, such as rotation, the
        // pending result reaches the newly registered callback instead of a second picker opening.
        if (bundle == null) {
            launcher.launch("image/*");
        }
    }
}
