/*
 * Fills FloorPlansGroupController's toolbar and contentLayout fields from views under a given root
 * and clears both on unbind. A second unbind finds no target and throws IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class FloorPlansGroupController_ViewBinding implements Unbinder {
	private FloorPlansGroupController target;

	public FloorPlansGroupController_ViewBinding(FloorPlansGroupController target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// contentLayout must be a LinearLayout because the controller appends one floor-plan row
		// to it per plan. The field-name string labels the error when the id is missing or the
		// type does not match.
		target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		FloorPlansGroupController target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.toolbar = null;
		target.contentLayout = null;
	}
}
