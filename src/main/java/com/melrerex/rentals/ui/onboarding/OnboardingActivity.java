/*
 * Hosts the onboarding steps as fragments in one frame and owns the shared Continue button beneath
 * them. A fresh launch starts on the address step. Each step turns Continue on or off through
 * setContinueEnabled and opens the next step with showFragment. A press on Continue is passed to
 * whichever fragment is in the frame at that moment, through its OnboardingStep.advance.
 */
package com.melrerex.rentals.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import base.BaseActivity;

import com.melrerex.rentals.R;

import app.ui.binding.ImageTextBinding;

public class OnboardingActivity extends BaseActivity {
	private ImageTextBinding binding;

	public static Intent newIntent(Context context) {
		return new Intent(context, OnboardingActivity.class);
	}

	/**
	 * Each step goes on the back stack, so system Back returns to the previous step and plays the
	 * reverse slide pair.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.frame, fragment)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * The click state, label colour and icon change together, so the button never looks enabled
	 * while it ignores taps.
	 */
	public void setContinueEnabled(boolean enabled) {
		binding.rightFrame.setEnabled(enabled);

		if (enabled) {
			binding.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.selected_text));
			binding.iconImage.setImageResource(R.drawable.onboarding_continue_enabled);
		} else {
			binding.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.inactive_text));
			binding.iconImage.setImageResource(R.drawable.onboarding_continue_disabled);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ImageTextBinding.inflate(getLayoutInflater());
		setContentView(binding.getRootView());

		// Continue starts disabled; the step's own listeners turn it on once its input is valid.
		setContinueEnabled(false);

		// On recreation the fragment manager restores the current step itself, so this runs only
		// on a fresh start. Otherwise it would reset the user to the address step; commitNow puts
		// the fragment in place at once.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame, new OnboardingAddressFragment())
					.commitNow();
		}

		binding.rightFrame.setOnClickListener(this::onContinueClicked);
	}

	@Override
	protected void onDestroy() {
		binding = null;
		super.onDestroy();
	}

	/**
	 * The fragment in the frame decides what Continue does, so the activity needs no knowledge of
	 * the individual steps.
	 */
	private void onContinueClicked(View view) {
		OnboardingStep step = (OnboardingStep)getSupportFragmentManager().findFragmentById(R.id.frame);
		step.advance();
	}
}
