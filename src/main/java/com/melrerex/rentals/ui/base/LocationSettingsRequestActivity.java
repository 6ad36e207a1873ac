/*
 * Checks whether the device's location settings satisfy the LocationRequest passed in the
 * launching intent, and if they can be fixed, shows the Play Services dialog for that.
 * createIntent packs the request under the extra key "LOCATION_REQUEST". onCreate blocks touches
 * and hands its intent to onNewIntent, which builds the settings request and subscribes to the
 * check. The result goes to handleLocationResult or handleError, and the outcome of the dialog
 * comes back through onActivityResult under request code 1001. RESULT_OK is set only when the
 * settings are met or the user accepts the change; every other path finishes without setting a
 * result.
 */
package com.melrerex.rentals.ui.base;

import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.GoogleLocationSettingsResult;

public class LocationSettingsRequestActivity extends AppCompatActivity {

    /**
     * Replaced on each onNewIntent from the "LOCATION_REQUEST" extra.
     */
    LocationRequest locationRequest;

    /**
     * The extra key must match the one read in onNewIntent, or the activity builds its check from
     * a null request.
     */
    public static Intent createIntent(Context context, LocationRequest locationRequest) {
        final Intent intent = new Intent(context, LocationSettingsRequestActivity.class);
        intent.putExtra("LOCATION_REQUEST", locationRequest);
        return intent;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1001 is the code given to startResolutionForResult in handleLocationResult. Any other
        // result code under 1001 falls through both cases, so the activity stays open.
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    case RESULT_OK:
                        Timber.i("User agreed to make required location settings changes.");
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // No setResult here, so the caller receives the Activity default of
                    // RESULT_CANCELED.
                    case RESULT_CANCELED:
                        Timber.i("User chose not to make required location settings changes.");
                        finish();
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window takes no touches while the check and any dialog run, so the user cannot
        // interact with this invisible step.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // First launch and later relaunches share one path, so each new intent starts a fresh
        // check.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        locationRequest = intent.getParcelableExtra("LOCATION_REQUEST");

        // setAlwaysShow(true) asks Play Services to show the resolution dialog for this request.
        final LocationSettingsRequest savedSearch = new LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build();

        ((ObservableSubscribeProxy) FavoritesDataManager.getInstance()
            .checkLocationSettings(savedSearch)
            .toObservable()
            .compose(RxSchedulers.getSingleTransformer())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
            .subscribe(result -> handleLocationResult((GoogleLocationSettingsResult) result), e -> handleError((Throwable) e));
    }

    /**
     * Any failure of the check is reported and the activity ends without a result.
     */
    private void handleError(final Throwable e) {
        AppUtils.reportError(e);

        finish();
    }

    /**
     * Handles three result variants. Any other subtype matches no branch and leaves the activity
     * open.
     */
    private void handleLocationResult(final GoogleLocationSettingsResult result) {
        if (result instanceof GoogleLocationSettingsResult.Success) {
            Timber.i("All location settings are satisfied.");

            setResult(RESULT_OK);
            finish();
        } else {
            if (result instanceof GoogleLocationSettingsResult.ResolutionRequired) {
                ApiException e = ((GoogleLocationSettingsResult.ResolutionRequired) result).apiException;

                Timber.i("Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                try {
                    // Assumes the exception in a ResolutionRequired result is resolvable. The
                    // dialog's answer arrives in onActivityResult with code 1001.
                    final ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(LocationSettingsRequestActivity.this, 1001);
                } catch (IntentSender.SendIntentException sendEx) {
                    Timber.i("PendingIntent unable to execute request.");
                    finish();
                }
            } else if (result instanceof GoogleLocationSettingsResult.SettingsChangeUnavailable) {
                Timber.i("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                finish();
            }
        }
    }
}
