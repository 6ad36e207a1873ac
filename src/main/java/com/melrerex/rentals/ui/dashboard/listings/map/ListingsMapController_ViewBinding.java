/*
 * Binds the controller's toolbar and mapView fields to the views with ids toolbar and map_view in
 * the source view; unbind sets both to null and forgets the controller, and a second unbind throws
 * IllegalStateException.
 */
package com.melrerex.rentals.ui.dashboard.listings.map;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.melrerex.rentals.R;

public class ListingsMapController_ViewBinding implements Unbinder {
    private ListingsMapController target;

    public ListingsMapController_ViewBinding(ListingsMapController target, View source) {
        this.target = target;

        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mapView = Utils.d(source, R.id.map_view, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        ListingsMapController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target cleared first, a repeat call fails the check above.
        this.target = null;

        target.toolbar = null;
        target.mapView = null;
    }
}
