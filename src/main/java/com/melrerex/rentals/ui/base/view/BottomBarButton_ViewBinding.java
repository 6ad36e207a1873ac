/*
 * Binds BottomBarButton's icon and text views from the source view into the target's fields, and
 * unbind clears those fields again. The lookup throws if either id is missing or its view has
 * another type.
 */
package com.melrerex.rentals.ui.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class BottomBarButton_ViewBinding implements Unbinder {
  private BottomBarButton target;

  public BottomBarButton_ViewBinding(BottomBarButton target, View source) {
    this.target = target;

    target.buttonIcon = Utils.findRequiredViewAsType(source, R.id.button_icon, "field 'buttonIcon'", ImageView.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'buttonText'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomBarButton target = this.target;
    // Unbinding a second time throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonIcon = null;
    target.buttonText = null;
  }
}
