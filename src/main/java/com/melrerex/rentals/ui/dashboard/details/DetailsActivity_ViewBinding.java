/*
 * Sets DetailsActivity's frameLayout to the view with id frame_layout, cast to Conductor's
 * ChangeHandlerFrameLayout, and nulls it on unbind. Unbinding works once: it clears the stored
 * target, so any later call throws IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.melrerex.rentals.R;

public class DetailsActivity_ViewBinding implements Unbinder {
	private DetailsActivity target;

	public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
		this.target = target;

		target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", ChangeHandlerFrameLayout.class);
	}

	@Override
	public void unbind() {
		DetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.frameLayout = null;
	}
}
