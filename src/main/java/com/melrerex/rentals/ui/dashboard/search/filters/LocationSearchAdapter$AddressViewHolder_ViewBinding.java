/*
 * Assigns the address and city text views found in a row view onto an AddressViewHolder, and nulls
 * them again on unbind. No listeners are attached here, because the holder sets its own row click
 * listener. unbind may be called only once, since the cleared target is what marks it as done.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class LocationSearchAdapter$AddressViewHolder_ViewBinding implements Unbinder {
    private LocationSearchAdapter.AddressViewHolder target;

    public LocationSearchAdapter$AddressViewHolder_ViewBinding(LocationSearchAdapter.AddressViewHolder target, View source) {
        this.target = target;

        target.addressText = Utils.d(source, R.id.address_text, "field 'addressText'", TextView.class);
        target.cityText = Utils.d(source, R.id.city_text, "field 'cityText'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationSearchAdapter.AddressViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.addressText = null;
            target.cityText = null;
        }
    }
}
