/*
 * Shows a toolbar title and a block of description text, both taken from the controller's argument
 * bundle. The two-string constructor stores them under "TITLE" and "DESCRIPTION" and passes them
 * to the bundle constructor, so a controller rebuilt from its saved bundle reads the same values.
 * The field initializers read that bundle, and onViewCreated then pushes the toolbar below the
 * status bar, wires back navigation and fills both views.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.AnalyticsTracker;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.ui.base.BaseController;

public class DescriptionController extends BaseController {
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.description_text) TextView descriptionText;

	/**
	 * Calling getArgs() here works because field initializers run only after super(args) returns.
	 * A key missing from the bundle leaves the field null.
	 */
	private String title = getArgs().getString("TITLE");
	private String description = getArgs().getString("DESCRIPTION");

	public DescriptionController(String title, String description) {
		this(new BundleBuilder()
				.putString("TITLE", title)
				.putString("DESCRIPTION", description)
				.build());
	}

	public DescriptionController(Bundle args) {
		super(args);
	}

	/**
	 * The clicked view is ignored; the back step is handed to the hosting activity's
	 * onBackPressed.
	 */
	private void navigateBack(View v) {
		getActivity().onBackPressed();
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.details_controller_description, container, false);
	}

	@Override
	protected void onViewCreated(View view, Bundle savedViewState) {
		super.onViewCreated(view, savedViewState);

		// The cast needs the toolbar's layout params to be AppBarLayout.LayoutParams, so the
		// toolbar must sit directly inside an AppBarLayout, or a ClassCastException is thrown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Keep the toolbar clear of the status bar
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
			params.topMargin = ViewUtils.getStatusBarHeight();
		}

		toolbar.setNavigationOnClickListener(v -> navigateBack(v));
		toolbar.setTitle(title);

		descriptionText.setText(description);
	}

	@Override
	protected void g0(Activity activity) {
		super.g0(activity);

		// Window.setStatusBarColor exists only from API 21, so older devices keep their existing
		// status bar color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.ocean_blue));
		}
	}

	@Override
	protected void j0(View view) {
		super.j0(view);
		// Runs after the base class's j0 and logs this screen under the fixed name
		// "details-description".
		AnalyticsTracker.trackScreen(getActivity(), "details-description");
	}
}
