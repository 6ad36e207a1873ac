/*
 * Attaches the activity's frameLayout field to the ChangeHandlerFrameLayout with id frame_layout
 * inside the source view, and clears that field again when unbind runs.
 */
package com.melrerex.rentals.ui.dashboard.listings.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.melrerex.rentals.R;

public class ListingsMapActivity_ViewBinding implements Unbinder {
    private ListingsMapActivity target;

    public ListingsMapActivity_ViewBinding(ListingsMapActivity target, View source) {
        this.target = target;

        target.frameLayout = Utils.d(source, R.id.frame_layout, "field 'frameLayout'", ChangeHandlerFrameLayout.class);
    }

    @Override
    public void unbind() {
        ListingsMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes any repeat unbind fail the check above.
        this.target = null;

        target.frameLayout = null;
    }
}
