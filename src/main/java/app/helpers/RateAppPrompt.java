/*
 * Decides when to ask the user to rate the app, using a launch counter and a disabled flag stored
 * in FavoritesDataManager. Each checkAndShowPrompt call counts as one launch and shows the dialog
 * once there have been at least 10 launches and 7 days since install; it then disables further
 * prompts. The Later button resets the counter and re-enables prompting. The No button only
 * dismisses, so prompting stays disabled. The Rate button opens the store page.
 */
package app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

import java.util.concurrent.TimeUnit;

import app.ui.binding.ButtonBarBinding;

public abstract class RateAppPrompt {
  private static long getFirstInstallTime(Context context) {
    long firstInstallTime;
    try {
      firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    }
    catch (PackageManager.NameNotFoundException e) {
      // Falling back to the current time makes the elapsed time 0, so the 7-day condition fails.
      firstInstallTime = System.currentTimeMillis();
    }

    return firstInstallTime;
  }

  private static void onLaterClicked(Dialog dialog, View v) {
    resetPromptCounter();
    dialog.dismiss();
  }

  private static void onNoClicked(Dialog dialog, View v) {
    dialog.dismiss();
  }

  private static void onRateClicked(Activity activity, Dialog dialog, View v) {
    // The market: scheme targets the store app; if nothing can handle it, the dialog still closes.
    Uri uri = Uri.parse(String.format("market://details?id=%s", activity.getPackageName()));
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      activity.startActivity(intent);
    }
    catch (ActivityNotFoundException e) {
      // No app can open the store link.
    }
    dialog.dismiss();
  }

  public static void checkAndShowPrompt(Activity activity) {
    int timesLaunched = FavoritesDataManager.getInstance().getReminderRunsCount() + 1;
    // The count is saved before the disabled check, so launches keep being counted while prompting
    // is off.
    saveLaunchCount(timesLaunched);

    if (FavoritesDataManager.getInstance().isReminderDisabled()) {
      return;
    }

    long timeInstalled = System.currentTimeMillis() - getFirstInstallTime(activity);
    boolean time = timeInstalled >= TimeUnit.DAYS.toMillis(7L);
    boolean launches = timesLaunched >= 10;
    if (launches && time) {
      showPromptDialog(activity);
      // Disabled right after showing, so the prompt does not appear again until Later re-enables
      // it.
      FavoritesDataManager.getInstance().setReminderDisabled(true);
    }
  }

  private static void resetPromptCounter() {
    saveLaunchCount(0);
    FavoritesDataManager.getInstance().setReminderDisabled(false);
  }

  private static void saveLaunchCount(int launchCount) {
    // Counts above 11 are not stored, so the saved value stops at 11. From there, each launch
    // computes 12 and leaves 11 in place.
    if (launchCount > 11) {
      return;
    }

    FavoritesDataManager.getInstance().setReminderRunsCount(launchCount);
  }

  private static void showPromptDialog(Activity activity) {
    ButtonBarBinding binding = ButtonBarBinding.inflate(activity.getLayoutInflater());
    Dialog dialog = (new AlertDialog.Builder(activity))
        .setView(binding.getRoot())
        .setCancelable(false)
        .setMessage(activity.getString(R.string.sync_rate_prompt_no_dont_turn_off, activity.getString(R.string.app_name)))
        .create();
    binding.firstButton.setOnClickListener(v -> onLaterClicked(dialog, v));
    binding.secondButton.setOnClickListener(v -> onNoClicked(dialog, v));
    binding.thirdButton.setOnClickListener(v -> onRateClicked(activity, dialog, v));
    dialog.show();
  }
}
