/*
 * Binds the two view fields that AmenitiesGroupController declares with @BindView. The constructor
 * looks up each id in the inflated view and casts it, and unbind nulls both fields so the
 * controller holds no views once the binding is released.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class AmenitiesGroupController_ViewBinding implements Unbinder {
    private AmenitiesGroupController target;

    public AmenitiesGroupController_ViewBinding(AmenitiesGroupController target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AmenitiesGroupController target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.contentLayout = null;
    }
}
