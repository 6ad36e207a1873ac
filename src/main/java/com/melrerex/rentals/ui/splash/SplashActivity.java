package com.melrerex.rentals.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;
import com.melrerex.rentals.ui.onboarding.OnboardingActivity;

public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// this activity will check to see if favorites filter is empty.
		// if it is, we go to the onboarding flow
		// else we go to the dashboard
		FavoritesDataManager dataManager = FavoritesDataManager.getInstance();
		boolean isPropertyTypeFilterEmpty = !dataManager.hasPropertyTypeFilter();

		// Both targets build their own intents, so the splash passes no extras.
		Intent nextIntent = isPropertyTypeFilterEmpty ? OnboardingActivity.newIntent(this) : DashboardActivity.createIntent(this);
		startActivity(nextIntent);

		// Finishing drops the splash from the back stack, so pressing back on onboarding or the
		// dashboard does not return here.
		finish();
	}
}
