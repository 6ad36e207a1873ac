/*
 * Fills FloorPlanController's toolbar, photo, detailsLayout, nameText and detailsText fields from
 * views found under a given root, and nulls all five on unbind. Unbinding clears the stored target
 * first, so a second call throws IllegalStateException. The controller's null check on photo
 * inside its image callback relies on that nulling.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.melrerex.rentals.R;

public class FloorPlanController_ViewBinding implements Unbinder {
	private FloorPlanController target;

	public FloorPlanController_ViewBinding(FloorPlanController target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// The view is cast to PhotoView, not a plain ImageView, because the controller uses its
		// zoom and scale-listener methods.
		target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", PhotoView.class);
		target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);
		target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
		target.detailsText = Utils.findRequiredViewAsType(source, R.id.details_text, "field 'detailsText'", TextView.class);
	}

	@Override
	public void unbind() {
		FloorPlanController target = this.target;
		// Reading target into a local and then nulling the field makes a repeated unbind fail here
		// instead of writing to fields that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.toolbar = null;
		target.photo = null;
		target.detailsLayout = null;
		target.nameText = null;
		target.detailsText = null;
	}
}
