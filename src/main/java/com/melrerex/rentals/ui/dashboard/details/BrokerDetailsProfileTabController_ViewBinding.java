/*
 * Binds the profile tab's single contentLayout field to its view and clears it on unbind. A
 * missing or mistyped view fails the lookup, and unbinding twice throws because target is nulled
 * the first time.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class BrokerDetailsProfileTabController_ViewBinding implements Unbinder {
    private BrokerDetailsProfileTabController target;

    public BrokerDetailsProfileTabController_ViewBinding(BrokerDetailsProfileTabController target,
                                                         View source) {
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BrokerDetailsProfileTabController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
    }
}
