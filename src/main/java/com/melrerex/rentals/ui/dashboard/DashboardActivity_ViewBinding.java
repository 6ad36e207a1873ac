/*
 * Binds DashboardActivity's frameLayout field to the ChangeHandlerFrameLayout found in the source
 * view, and unbind clears it. The constructor throws if that id is missing or its view is of
 * another type.
 */
package com.melrerex.rentals.ui.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.melrerex.rentals.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", ChangeHandlerFrameLayout.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
