/*
 * Looks up BottomSheetSelector's label and value TextViews in the source view and stores them on
 * the target; unbind nulls them. Construction fails if either view is absent or not a TextView.
 */
package com.melrerex.rentals.ui.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class BottomSheetSelector_ViewBinding implements Unbinder {
  private BottomSheetSelector target;

  public BottomSheetSelector_ViewBinding(BottomSheetSelector target, View source) {
    this.target = target;

    target.labelText = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelText'", TextView.class);
    target.valueText = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueText'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSheetSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a repeated unbind throw at the check above.
    this.target = null;

    target.labelText = null;
    target.valueText = null;
  }
}
