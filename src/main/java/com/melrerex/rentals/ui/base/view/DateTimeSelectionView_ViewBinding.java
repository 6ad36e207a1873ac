/*
 * Connects DateTimeSelectionView to its label TextView and its date and time Spinners found in the
 * source view, and unbind drops all three. Any of the ids missing, or bound to a view of another
 * type, makes the constructor throw.
 */
package com.melrerex.rentals.ui.base.view;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class DateTimeSelectionView_ViewBinding implements Unbinder {
  private DateTimeSelectionView target;

  public DateTimeSelectionView_ViewBinding(DateTimeSelectionView target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.dateSpinner = Utils.findRequiredViewAsType(source, R.id.date_spinner, "field 'dateSpinner'", Spinner.class);
    target.timeSpinner = Utils.findRequiredViewAsType(source, R.id.time_spinner, "field 'timeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DateTimeSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding no longer holds the view, and any further unbind throws.
    this.target = null;

    target.label = null;
    target.dateSpinner = null;
    target.timeSpinner = null;
  }
}
