/*
 * Connects BrokerDetailsController's ten @BindView fields to the views of its inflated layout and
 * releases them. The constructor looks up each id in the source view and casts it to the field's
 * type. unbind clears its target reference before nulling every field, so the controller's null
 * checks on toolbar and loadingLayout see null afterwards.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.TargetableCollapsingToolbarLayout;

public class BrokerDetailsController_ViewBinding implements Unbinder {
    private BrokerDetailsController target;

    public BrokerDetailsController_ViewBinding(BrokerDetailsController target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes the constructor
        // fail rather than leave the field null.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'",
                CoordinatorLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout,
                "field 'collapsingToolbarLayout'", TargetableCollapsingToolbarLayout.class);
        target.headerContentLayout = Utils.findRequiredViewAsType(source, R.id.header_content_layout, "field 'headerContentLayout'",
                RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.actionButtonsLayout = Utils.findRequiredViewAsType(source, R.id.action_buttons_layout, "field 'actionButtonsLayout'",
                LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BrokerDetailsController target = this.target;
        // A second unbind throws IllegalStateException, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fields set in the constructor are nulled here, so none of the controller's views
        // outlive the binding.
        target.appBarLayout = null;
        target.coordinatorLayout = null;
        target.collapsingToolbarLayout = null;
        target.headerContentLayout = null;
        target.toolbar = null;
        target.contentLayout = null;
        target.actionButtonsLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.loadingLayout = null;
    }
}
