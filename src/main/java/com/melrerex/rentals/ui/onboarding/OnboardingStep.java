/*
 * Contract for an onboarding screen that acts when Continue is pressed.
 */
package com.melrerex.rentals.ui.onboarding;

interface OnboardingStep {
	void advance();
}
