/*
 * Assigns the single name text view of a community row onto a CommunityViewHolder and clears it on
 * unbind. The company row binding uses the same name_text id, so each binding looks it up only
 * within the row view passed in as source. Calling unbind a second time throws, because the target
 * is already null.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class LocationSearchAdapter$CommunityViewHolder_ViewBinding implements Unbinder {
    private LocationSearchAdapter.CommunityViewHolder target;

    public LocationSearchAdapter$CommunityViewHolder_ViewBinding(LocationSearchAdapter.CommunityViewHolder target, View source) {
        this.target = target;

        target.nameText = Utils.d(source, R.id.name_text, "field 'nameText'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationSearchAdapter.CommunityViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.nameText = null;
        }
    }
}
