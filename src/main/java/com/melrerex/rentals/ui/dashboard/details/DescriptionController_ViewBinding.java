/*
 * Fills DescriptionController's toolbar and descriptionText fields from the views inside a given
 * root and clears them again on unbind. The first unbind nulls both fields and the stored target,
 * so a second call finds no target and throws IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class DescriptionController_ViewBinding implements Unbinder {
	private DescriptionController target;

	public DescriptionController_ViewBinding(DescriptionController target, View source) {
		this.target = target;

		// The field-name string only labels the error raised when the id is absent from the layout
		// or the view has the wrong type.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
	}

	@Override
	public void unbind() {
		DescriptionController target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.toolbar = null;
		target.descriptionText = null;
	}
}
