/*
 * Assigns BottomSheetMultiSelector's label and value TextViews from the source view, and unbind
 * releases them. A missing id, or a view that is not a TextView, makes the constructor throw.
 */
package com.melrerex.rentals.ui.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class BottomSheetMultiSelector_ViewBinding implements Unbinder {
  private BottomSheetMultiSelector target;

  public BottomSheetMultiSelector_ViewBinding(BottomSheetMultiSelector target, View source) {
    this.target = target;

    target.labelText = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelText'", TextView.class);
    target.valueText = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueText'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSheetMultiSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind stops at the check above.
    this.target = null;

    target.labelText = null;
    target.valueText = null;
  }
}
