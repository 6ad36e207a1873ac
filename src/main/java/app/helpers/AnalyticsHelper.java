/*
 * Sends analytics events and screen views to the analytics object held by the FavoritesDataManager
 * singleton, and reports the activity's simple class name as the screen class.
 */
package app.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.melrerex.rentals.datamanager.FavoritesDataManager;

public abstract class AnalyticsHelper {

  public static void logEvent(String event, Bundle params)
  {
    FavoritesDataManager.getInstance().getAnalytics().logEvent(event, params);
  }

  public static void logScreen(Activity activity, String screenName)
  {
    FavoritesDataManager.getInstance().getAnalytics().setCurrentScreen(activity, screenName, activity.getClass().getSimpleName());
  }
}
